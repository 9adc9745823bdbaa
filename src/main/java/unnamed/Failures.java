package unnamed;

/**
 * Makes the failure value of an Outcome (used by FastServiceLoaderKt).
 */
public final class Failures {
    public static Object createFailure(Throwable exception) {
        // Returned as Object so it can stand where a success value would.
        return new Failure(exception);
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
