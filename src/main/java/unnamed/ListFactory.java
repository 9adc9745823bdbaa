package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Default value of EmptyListSupplier: the empty list (support type).
 */
public final class ListFactory {
    public static List create() {
        return Collections.emptyList();
    }
}
