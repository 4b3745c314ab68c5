package app.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@scope.ScopeAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ScopeMarker {}
