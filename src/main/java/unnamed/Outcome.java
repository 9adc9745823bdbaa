package unnamed;

/**
 * A value or a failure made by Failures.createFailure, as kotlin.Result, whose static members Java cannot call
 * (used by FastServiceLoaderKt).
 */
public final class Outcome {
    public static final Companion COMPANION = new Companion();

    public static Object wrap(Object value) {
        return value;
    }

    public static boolean isSuccess(Object value) {
        return !(value instanceof Failures.Failure);
    }

    public static final class Companion {
    }
}
