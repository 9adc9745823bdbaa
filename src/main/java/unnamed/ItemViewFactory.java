package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Inflates one row without attaching it, leaving attachment to the RecyclerView.
 */
public final class ItemViewFactory extends LambdaImpl<ItemBinding> implements TwoArgFunction<LayoutInflater, ViewGroup, ItemBinding> {
   public static final ItemViewFactory INSTANCE = new ItemViewFactory();

   public ItemViewFactory() {
      super(2);
   }

   @Override
   public final ItemBinding invoke(LayoutInflater inf, ViewGroup parent) {
      Checks.checkParameter(inf, "inf");
      Checks.checkParameter(parent, "parent");
      ItemBinding binding = ItemBinding.inflate(inf, parent, false);
      Checks.checkValue(binding, "inflate(inf, parent, false)");
      return binding;
   }
}
