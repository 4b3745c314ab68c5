/*
 * Declares a type qualifier directly below TypeUseTags, usable on type uses and type parameters.
 */
package annotations;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Qualifier below TypeUseTags that carries a single string value.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE_USE,
    ElementType.TYPE_PARAMETER
})
@SubtypeOf(value = {
    TypeUseTags.class
})
public @interface QualifierTag {

  // Required, since it has no default, so every use must give a string.
  String value();

}
