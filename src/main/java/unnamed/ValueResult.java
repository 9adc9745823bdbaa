package unnamed;

/**
 * The value a ValueCallable read (support type for a library fragment).
 */
public final class ValueResult {
    public final Object value;

    public ValueResult(Object value) {
        this.value = value;
    }
}
