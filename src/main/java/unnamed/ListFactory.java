package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Default value of EmptyListSupplier: the empty list.
 */
public final class ListFactory {
    /**
     * Returns the shared immutable empty list, not a new one per call.
     */
    public static List create() {
        return Collections.emptyList();
    }
}
