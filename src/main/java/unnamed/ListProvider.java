/*
 * Singleton ListSupplier whose get returns ListValues.emptyList() on each call.
 */
package unnamed;

import java.util.List;

public final class ListProvider implements ListSupplier {

    public final static ListProvider INSTANCE = new ListProvider();

	@Override
    public final Object get() {
		List values = ListHolder.values;
		return ListValues.emptyList();
    }
}
