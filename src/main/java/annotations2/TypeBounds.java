package annotations2;

import qualifiers.BoundKind;
import qualifiers.TypeQualifierBounds;
import qualifiers.TypeQualifierDefault;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Type-use qualifier tied to explicit lower and upper bounds.
 */
@Documented
@TypeQualifierDefault({})
@TypeQualifierBounds({BoundKind.EXPLICIT_LOWER_BOUND, BoundKind.EXPLICIT_UPPER_BOUND})
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeBounds {}
