package gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ElementType.TYPE also admits interfaces, enums and annotation types, not only classes.
 */
@d3.e_2(d3.a_2.RUNTIME)
@d3.f_2(allowedTargets = d3.b_2.CLASS)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassOnly {
}
