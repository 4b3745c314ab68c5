package type.annotations;

import h4.F_2;
import h4.G_2;
import h4.I_2;
import h4.h_2;
import h4.q_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * NamedAnnotation, TypeUseMarker and TypeUseValue name this type by class literal, so renaming it
 * means editing them as well.
 */
@F_2({

})
@G_2({
        I_2.EXPLICIT_LOWER_BOUND,
        I_2.EXPLICIT_UPPER_BOUND
})
@h_2
@q_2
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ExplicitBoundsAnnotation {
}
