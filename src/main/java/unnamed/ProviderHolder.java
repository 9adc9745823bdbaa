/*
 * Keeps a volatile, replaceable ValueProvider, which starts as a DefaultValueProvider built with
 * null at class load.
 */
package unnamed;

public final class ProviderHolder {
	public static final ValueProvider DEFAULT_PROVIDER = new DefaultValueProvider(null);

	public static volatile ValueProvider provider;

	public static ValueProvider getProvider() {
		return provider;
	}

	static {
		provider = DEFAULT_PROVIDER;
	}
}
