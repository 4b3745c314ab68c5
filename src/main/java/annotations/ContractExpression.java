/*
 * Declares a repeatable Checker Framework conditional postcondition for methods and constructors:
 * when the annotated code returns result, each expression in expression carries the TypeUseTags
 * qualifier, with the strings in methods passed as that qualifier's value.
 */
package annotations;

import org.checkerframework.framework.qual.ConditionalPostconditionAnnotation;
import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.QualifierArgument;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Conditional method and constructor contract over the TypeUseTags qualifier; repeatable.
 *
 */


@ConditionalPostconditionAnnotation(qualifier = TypeUseTags.class )
@InheritedAnnotation
@Documented
@Repeatable(ContractExpression.Container.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ContractExpression {
  String[] expression();

  // QualifierArgument copies these strings into the value element of the TypeUseTags qualifier
  // that the postcondition asserts.
  @QualifierArgument(value = "value")
  String[] methods();

  boolean result();

  /** Holds repeated ContractExpression annotations. */
  @ConditionalPostconditionAnnotation(qualifier = TypeUseTags.class )
  @InheritedAnnotation
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
  @interface Container {
    // Filled by the compiler when ContractExpression is written more than once on one element.
    ContractExpression[] value();
  }
}
