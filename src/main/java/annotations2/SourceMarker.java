/*
 * Declares a type-qualifier annotation that is kept only in source, so it never reaches class
 * files, and that has an empty list of qualifier defaults.
 */
package annotations2;

import javax.annotation.meta.TypeQualifier;
import javax.annotation.meta.TypeQualifierDefault;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TypeQualifierDefault({})
@TypeQualifier
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({}) // an empty target keeps it off all declarations
public @interface SourceMarker {}
