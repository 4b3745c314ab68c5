package app.annotation2;

import W1.k_2;
import W1.o_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention lets reflection find this on fields at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@k_2(modifier = o_2.FINAL)
public @interface ImmutableField {
}
