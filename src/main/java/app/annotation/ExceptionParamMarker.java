/*
 * Declares a qualifier below LocalBoundedTypeUse that the checker applies implicitly. It goes on
 * catch-clause exception parameters and on unannotated locations in this hierarchy.
 */
package app.annotation;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(LocalBoundedTypeUse.class)
@DefaultFor(TypeUseLocation.EXCEPTION_PARAMETER)
@DefaultQualifierInHierarchy
@Documented
@Retention(RetentionPolicy.RUNTIME)
// No targets: only applied as a default, never written in source
@Target({})
public @interface ExceptionParamMarker {
}
