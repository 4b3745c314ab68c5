package annotations;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Bottom qualifier, below both TypeUseTags and QualifierTag; only written on explicit bounds.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {
    ElementType.TYPE_USE,
    ElementType.TYPE_PARAMETER
})

@SubtypeOf(value = {
    TypeUseTags.class,
    QualifierTag.class
})

@TargetLocations(value = {
    TypeUseLocation.EXPLICIT_LOWER_BOUND,
    TypeUseLocation.EXPLICIT_UPPER_BOUND
})
public @interface TypeBounds {
}
