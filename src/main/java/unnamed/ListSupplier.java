package unnamed;

/**
 * Supplier of a flag's default value, implemented by the provider singletons.
 */
public interface ListSupplier {
    /**
     * Returns the default value; its type depends on the implementation.
     */
    Object get();
}
