package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Default value of EmptyItemsSource: a new empty list on each call.
 */
public final class ValueFactory {
    /**
     * A fresh mutable list each call, so no caller sees another's items.
     */
    public static List create() {
        return new ArrayList();
    }
}
