package unnamed;

/**
 * Supplies a value (used by ProviderHolder and FeatureFlags).
 */
public interface ValueProvider {
    Object get();
}
