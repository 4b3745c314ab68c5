/*
 * JSR-330 scope annotation kept at runtime; having no @Target, it may mark any declaration.
 */
package app.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@javax.inject.Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ScopeMarker {}
