package unnamed;

import java.util.List;

public final class ProviderSingleton implements ListSupplier {

  public static final ProviderSingleton INSTANCE = new ProviderSingleton();

  /**
   * Reading DEFAULT_LIST forces its class to initialize before the default value is built.
   */
  @Override
  public final Object get() {
    // Reading the list makes sure its holder class is initialized first.
    List list = SupplierLists.DEFAULT_LIST;
    return SupplierValues.defaultValue();
  }

}
