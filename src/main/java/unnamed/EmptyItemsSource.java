/*
 * Singleton supplier whose get returns a new value from ValueFactory.create on every call.
 */
package unnamed;

import java.util.List;

public final class EmptyItemsSource implements ListSupplier {
   public static final EmptyItemsSource INSTANCE = new EmptyItemsSource();

   @Override
   public final Object get() {
      List defaults = ListConstants.values;
      return ValueFactory.create();
   }
}
