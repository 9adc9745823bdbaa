package unnamed;

import java.util.List;

/**
 * Stateless supplier; share INSTANCE rather than creating new instances.
 */
public final class DefaultListProvider implements ListSupplier {
    public static final DefaultListProvider INSTANCE = new DefaultListProvider();
    @Override
    public final Object get() {
        // Reading the field makes sure the registry class is loaded first.
        List items = ListRegistry.ITEMS;
        return ListValues.create();
    }
}
