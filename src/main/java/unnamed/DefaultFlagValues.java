package unnamed;

/**
 * The flag's default: off (support type for FeatureFlags).
 */
public final class DefaultFlagValues implements FlagValues {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
