package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Static list read by DefaultListProvider.
 */
public final class ListRegistry {
    /**
     * Immutable empty list; mutating it throws UnsupportedOperationException.
     */
    public static final List ITEMS = Collections.emptyList();
}
