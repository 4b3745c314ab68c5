/*
 * Declares a member-less annotation for types and packages, kept in class files and itself marked
 * @ApiField, whose @TypeQualifierDefault names methods and parameters.
 */
package app.meta2;

import javax.annotation.meta.TypeQualifierDefault;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TypeQualifierDefault({ElementType.METHOD, ElementType.PARAMETER})
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.PACKAGE})
@ApiField
public @interface ApiMetadata {}
