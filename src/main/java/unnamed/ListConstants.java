package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Static list read by EmptyItemsSource.
 */
public final class ListConstants {
    /**
     * Immutable and shared; adding to it throws UnsupportedOperationException.
     */
    public static final List values = Collections.emptyList();
}
