package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Static list read by ProviderSingleton.
 */
public final class SupplierLists {
    /**
     * Shared immutable empty list: adding to it throws UnsupportedOperationException.
     */
    public static final List DEFAULT_LIST = Collections.emptyList();
}
