package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default values of DefaultListProvider and ListProvider.
 */
public final class ListValues {
    /**
     * A new mutable list on each call, unlike emptyList below.
     */
    public static List create() {
        return new ArrayList();
    }

    public static List emptyList() {
        return Collections.emptyList();
    }
}
