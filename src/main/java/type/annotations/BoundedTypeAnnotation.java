package type.annotations;

import h4.F_2;
import h4.G_2;
import h4.I_2;
import h4.q_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The class literals tie this declaration to TypeUseValue and NamedAnnotation; renaming either
 * means changing it here too.
 */
@F_2({
        TypeUseValue.class,
        NamedAnnotation.class
})
@G_2({
        I_2.EXPLICIT_LOWER_BOUND,
        I_2.EXPLICIT_UPPER_BOUND
})
@h4.e_2(I_2.LOWER_BOUND)
@q_2
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundedTypeAnnotation {
}
