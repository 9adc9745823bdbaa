/*
 * Supplies, as the ListSupplier get result, the count from ConfigValues.getAltCallCount narrowed
 * to int.
 */
package unnamed;

import java.util.List;

public final class CallCountProviderAlt implements ListSupplier {
	public static final CallCountProviderAlt INSTANCE = new CallCountProviderAlt();

	@Override
	public final Object get() {
		List entries = ListHolder.ENTRIES;
		return (int) ConfigValues.getAltCallCount();
	}
}
