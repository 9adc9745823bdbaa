package unnamed;

/**
 * The flag's default: off (used by FeatureFlags).
 */
public final class DefaultFlagValues implements FlagValues {
    @Override
    public boolean isEnabled() {
        // Constant result: every instance reports the flag as disabled.
        return false;
    }
}
