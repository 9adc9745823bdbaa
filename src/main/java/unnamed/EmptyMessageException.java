package unnamed;

public class EmptyMessageException extends Exception {
    @Deprecated
    public EmptyMessageException() {
    }

    public EmptyMessageException(String message) {
        super(message);
        // Rejects an empty detail message.
        ArgumentChecks.checkNotEmpty(message, "Detail message must not be empty");
    }
}
