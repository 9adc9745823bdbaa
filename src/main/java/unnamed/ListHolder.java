package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Static lists read by the provider singletons so that this class is initialized first.
 */
public final class ListHolder {
    /**
     * All three are the same immutable empty list; none accepts additions.
     */
    public static final List list = Collections.emptyList();
    public static final List values = Collections.emptyList();
    public static final List ENTRIES = Collections.emptyList();
}
