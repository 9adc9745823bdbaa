package unnamed;

/**
 * Supplies a value (support type for ProviderHolder and FeatureFlags).
 */
public interface ValueProvider {
    Object get();
}
