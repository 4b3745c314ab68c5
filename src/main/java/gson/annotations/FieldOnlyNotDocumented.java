/*
 * Declares an element-free runtime marker annotation for fields only; unlike FieldOnly it is not
 * Documented and sets no Kotlin retention.
 */
package gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@kotlin.annotation.Target(allowedTargets = kotlin.annotation.AnnotationTarget.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldOnlyNotDocumented {
}
