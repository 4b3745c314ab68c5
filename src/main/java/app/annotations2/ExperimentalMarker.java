/*
 * Opt-in marker annotation: Kotlin code that uses a declaration marked with it gets a compiler
 * warning unless it opts in. The marker is kept in class files and listed in generated docs.
 */
package app.annotations2;

import kotlin.annotation.MustBeDocumented;
import kotlin.annotation.AnnotationRetention;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.SinceKotlin;
import kotlin.RequiresOptIn;

@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@MustBeDocumented
@Documented
@Retention(RetentionPolicy.CLASS)
@SinceKotlin(
	version = "1.4"
)
@RequiresOptIn(
	level = RequiresOptIn.Level.WARNING
)
public @interface ExperimentalMarker {
}
