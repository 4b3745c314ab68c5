/*
 * Runtime-retained annotation for types, with two class-array attributes, modules and
 * dependencies, that default to empty, plus two attribute-less nested type markers also kept at
 * runtime.
 */
package app.di;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentDefinition {
  Class<?>[] modules() default {};
  Class<?>[] dependencies() default {};

  @Documented
  @Target(ElementType.TYPE)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface ModuleScope {}

  @Documented
  @Target(ElementType.TYPE)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface DependencyScope {}
}
