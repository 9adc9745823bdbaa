package unnamed;

/**
 * Holder whose current value a ValueCallable reads when called.
 */
public class ValueCell {
    public Object value;
}
