package unnamed;

/**
 * Supplier of a flag's default value, implemented by the provider singletons under one of three names (support type
 * for library fragments). Each implementation overrides only the one it uses.
 */
public interface ListSupplier {
    default Object get() {
        return null;
    }

    default Object getList() {
        return null;
    }

    default Object loadEmpty() {
        return null;
    }
}
