package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Default value of ProviderSingleton: a new empty list on each call.
 */
public final class SupplierValues {
    /**
     * Each call returns a fresh mutable list, so callers never share one.
     */
    public static List defaultValue() {
        return new ArrayList();
    }
}
