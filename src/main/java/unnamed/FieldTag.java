package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field number of a getter in the encoded form (used by TimeRange).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FieldTag {
    /**
     * Kept at runtime so the tag can be read by reflection.
     */
    int tag();
}
