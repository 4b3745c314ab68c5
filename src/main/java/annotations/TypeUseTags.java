/*
 * Declares the top of its qualifier hierarchy, which the checker also applies to any unannotated
 * type in that hierarchy.
 */
package annotations;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Root qualifier of its hierarchy: it declares no supertypes.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE_USE,
    ElementType.TYPE_PARAMETER
})
@SubtypeOf(value = {
})

@DefaultQualifierInHierarchy
public @interface TypeUseTags {
  // Defaults to an empty array, so the bare annotation is valid.
  String[] value() default {
  };
}
