/*
 * Qualifier one step below TypeMarkers, which the checker assigns to string literals and to the
 * lower bounds of type variables and wildcards.
 */
package app.typing;

import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.LiteralKind;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For example, "abc" gets this qualifier, so it fits any default TypeMarkers String, but a
 * TypeMarkers String needs a cast to become one of these.
 */
@QualifierForLiterals(LiteralKind.STRING)
@SubtypeOf(TypeMarkers.class)
@DefaultFor(TypeUseLocation.LOWER_BOUND)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeQualifier {
}
