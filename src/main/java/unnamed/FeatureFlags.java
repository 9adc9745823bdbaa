/*
 * Single shared source of flag values: the constructor wraps a DefaultFlagValues instance in a
 * memoizing provider, and both get and isEnabled read through it.
 */
package unnamed;

public final class FeatureFlags implements ValueProvider {

    public static final FeatureFlags INSTANCE = new FeatureFlags();

    public final ValueProvider provider;

    public FeatureFlags() {
        ValueProvider overridesProvider = Providers.ofInstance(new DefaultFlagValues());
        provider = Providers.memoize(overridesProvider);
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FlagValues get() {
        return (FlagValues) this.provider.get();
    }
}
