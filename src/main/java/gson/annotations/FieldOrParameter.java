package gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Both target lists name fields and parameters; changing only one makes them disagree.
 */
@d3.e_2(d3.a_2.RUNTIME)
@d3.f_2(allowedTargets = {d3.b_2.FIELD, d3.b_2.VALUE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface FieldOrParameter {
}
