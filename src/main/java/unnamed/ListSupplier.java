package unnamed;

/**
 * Supplier of a flag's default value, implemented by the provider singletons (support type for
 * library fragments).
 */
public interface ListSupplier {
    Object get();
}
