package unnamed;

/**
 * Always supplies the value it was made with (support type for ProviderHolder).
 */
public final class DefaultValueProvider implements ValueProvider {
    public final Object value;

    public DefaultValueProvider(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
