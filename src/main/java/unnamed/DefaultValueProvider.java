package unnamed;

/**
 * Always supplies the value it was made with (used by ProviderHolder).
 */
public final class DefaultValueProvider implements ValueProvider {
    /**
     * Set once in the constructor with no null check, so get() can return null.
     */
    public final Object value;

    public DefaultValueProvider(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
