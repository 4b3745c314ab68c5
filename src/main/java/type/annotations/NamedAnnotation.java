package type.annotations;

import h4.F_2;
import h4.q_2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@F_2(ExplicitBoundsAnnotation.class)
@q_2
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface NamedAnnotation {
  String value() default "";
}
