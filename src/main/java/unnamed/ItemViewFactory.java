/*
 * Creates the row binding for ChoiceSheet's adapter: given an inflater and the RecyclerView
 * parent, it inflates ItemBinding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemViewFactory extends Lambda<ItemBinding> implements Function2<LayoutInflater, ViewGroup, ItemBinding> {
   public static final ItemViewFactory INSTANCE = new ItemViewFactory();

   public ItemViewFactory() {
      super(2);
   }

   @Override
   public final ItemBinding invoke(LayoutInflater inf, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(inf, "inf");
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToParent is false because RecyclerView adds row views itself; the parent is passed
      // only for layout parameters.
      ItemBinding binding = ItemBinding.inflate(inf, parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
      return binding;
   }
}
