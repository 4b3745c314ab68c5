/*
 * Declares a qualifier directly below ExplicitBoundsAnnotation that carries a String value; its
 * empty Target array keeps it from being written on any program element.
 */
package type.annotations;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.InvisibleQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(ExplicitBoundsAnnotation.class)
@InvisibleQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface NamedAnnotation {
  String value() default "";
}
