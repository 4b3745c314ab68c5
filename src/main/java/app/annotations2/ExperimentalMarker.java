package app.annotations2;

import d3.c_2;
import d3.e_2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.SinceKotlin;
import kotlin.d0_2;

/**
 * CLASS retention keeps this in class files but hides it from runtime reflection.
 */
@e_2(d3.a_2.BINARY)
@c_2
@Documented
@Retention(RetentionPolicy.CLASS)
@SinceKotlin(
	version = "1.4"
)
@d0_2(
	level = d0_2.a_2.WARNING
)
public @interface ExperimentalMarker {
}
