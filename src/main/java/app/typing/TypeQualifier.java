package app.typing;

import h4.B_2;
import h4.F_2;
import h4.I_2;
import h4.e_2;
import h4.s_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This refers to TypeMarkers, as TypeMarker does. All three share the TYPE_USE and TYPE_PARAMETER
 * targets and RUNTIME retention.
 */
@B_2(s_2.STRING)
@F_2(TypeMarkers.class)
@e_2(I_2.LOWER_BOUND)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeQualifier {
}
