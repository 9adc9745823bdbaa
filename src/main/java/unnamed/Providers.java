package unnamed;

/**
 * ValueProvider factories, as Guava's Suppliers.ofInstance and Suppliers.memoize (used by FeatureFlags).
 */
public final class Providers {
    public static ValueProvider ofInstance(Object instance) {
        return new DefaultValueProvider(instance);
    }

    // Asks the delegate once, on the first get, and keeps the value.
    public static ValueProvider memoize(ValueProvider delegate) {
        return new ValueProvider() {
            boolean initialized;
            Object value;

            @Override
            public synchronized Object get() {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
                return value;
            }
        };
    }
}
