/*
 * Declares an unconditional postcondition: after the annotated method or constructor returns, each
 * expression in value has TypeUseTags, with methods supplying that qualifier's value; having no
 * Retention, it keeps class retention.
 */
package annotations;

import org.checkerframework.framework.qual.PostconditionAnnotation;
import org.checkerframework.framework.qual.QualifierArgument;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 *
 * Method and constructor contract over the TypeUseTags qualifier.
 *
 */
@Target(value = { ElementType.METHOD, ElementType.CONSTRUCTOR
})

@PostconditionAnnotation(qualifier = TypeUseTags.class )
public @interface MethodQualifier {
  String[] value();

  @QualifierArgument(value = "value")
  String[] methods();

}
