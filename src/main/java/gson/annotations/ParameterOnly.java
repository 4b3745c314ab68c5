package gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection read this, but only from method and constructor parameters.
 */
@d3.e_2(d3.a_2.RUNTIME)
@d3.f_2(allowedTargets = d3.b_2.VALUE_PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParameterOnly {
}
