/*
 * Declares a qualifier directly below ExplicitBoundsAnnotation, usable on type uses and type
 * parameters and carrying an int value; BoundedTypeAnnotation is declared as its subtype.
 */
package type.annotations;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(ExplicitBoundsAnnotation.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseValue {
    int value() default 0;
}
