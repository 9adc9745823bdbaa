/*
 * Fail-fast checks: an unset builder field raises IllegalStateException naming its class, and a
 * null argument raises NullPointerException.
 */
package unnamed;

public final class Preconditions {
    public static <T> void checkBuilderRequirement(T object, Class<T> objectClass) {
        if (object == null) {
            throw new IllegalStateException(objectClass.getCanonicalName() + " must be set");
        }
    }

    public static <T> T checkNotNull(T object) {
        // Calling getClass on null throws NullPointerException, so this line is the check.
        object.getClass();
        return object;
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
