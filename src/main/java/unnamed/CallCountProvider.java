/*
 * Supplies, as the ListSupplier get result, the count from ConfigValues.getCallCount narrowed to
 * int.
 */
package unnamed;

import java.util.List;

public final class CallCountProvider implements ListSupplier {
	public static final CallCountProvider INSTANCE = new CallCountProvider();

	@Override
	public final Object get() {
		List entries = ListHolder.ENTRIES;
		return (int) ConfigValues.getCallCount();
	}
}
