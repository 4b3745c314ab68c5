/*
 * Runtime-visible marker for fields, and Error Prone's IncompatibleModifiers rejects it on any
 * field also declared final, so marked fields stay non-final.
 */
package app.annotation2;

import com.google.errorprone.annotations.IncompatibleModifiers;
import com.google.errorprone.annotations.Modifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@IncompatibleModifiers(modifier = Modifier.FINAL)
public @interface ImmutableField {
}
