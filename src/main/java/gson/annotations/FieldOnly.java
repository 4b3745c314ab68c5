package gson.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Both sets of meta-annotations name the field target and runtime retention; change them together.
 */
@d3.c_2
@Documented
@d3.e_2(d3.a_2.RUNTIME)
@d3.f_2(allowedTargets = d3.b_2.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldOnly {
}
