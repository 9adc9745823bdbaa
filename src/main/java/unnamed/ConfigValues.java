package unnamed;

/**
 * Default call counts of CallCountProvider and CallCountProviderAlt.
 */
public final class ConfigValues {
    /**
     * Both getters always return the same constant zero.
     */
    public static long getCallCount() {
        return 0L;
    }

    public static long getAltCallCount() {
        return 0L;
    }
}
