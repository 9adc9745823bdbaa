package unnamed;

/**
 * The values of a feature flag (support type for FeatureFlags).
 */
public interface FlagValues {
    boolean isEnabled();
}
