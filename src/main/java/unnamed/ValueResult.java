package unnamed;

/**
 * The value a ValueCallable read.
 */
public final class ValueResult {
    /**
     * The reference is final; the object it points to can still change.
     */
    public final Object value;

    public ValueResult(Object value) {
        this.value = value;
    }
}
