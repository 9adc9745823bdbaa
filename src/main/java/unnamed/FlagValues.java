package unnamed;

/**
 * The values of a feature flag (used by FeatureFlags).
 */
public interface FlagValues {
    /**
     * DefaultFlagValues always answers false.
     */
    boolean isEnabled();
}
