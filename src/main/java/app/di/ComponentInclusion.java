/*
 * Runtime-retained annotation for types, with two class-array attributes, includes and
 * subcomponents, both empty when omitted.
 */
package app.di;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentInclusion {
  Class<?>[] includes() default {};
  Class<?>[] subcomponents() default {};
}
