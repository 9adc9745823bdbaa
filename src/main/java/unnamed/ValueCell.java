package unnamed;

/**
 * Holder whose current value a ValueCallable reads when called (support type for a library fragment).
 */
public class ValueCell {
    public Object value;
}
