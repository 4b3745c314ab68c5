/*
 * Meta-annotation, usable only on other annotation types, holding one boolean flag, unwrapValue,
 * that is true unless set to false.
 */
package app.di;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface UnwrapValue {
  boolean unwrapValue() default true;
}
