/*
 * Fills one row of a choice list from a CallSlot: a fixed icon and a label with the slot's name,
 * plus its number when the two differ. The untyped invoke adapts it to Kotlin's two-argument
 * function interface.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChoiceItemBinder extends Lambda implements Function2 {
   public static final ChoiceItemBinder INSTANCE = new ChoiceItemBinder();

   public ChoiceItemBinder() {
      super(2);
   }

   public final void invoke(CallSlot item, ItemBinding binding) {
      Intrinsics.checkNotNullParameter(item, "item");
      Intrinsics.checkNotNullParameter(binding, "binding");
      binding.icon.setImageResource(2131165323);
      String suffix;
      // Example: name "Office" and number "123" give "Office (123)". When the name equals the
      // number, as with "123" and "123", only "123" is shown.
      if (!Intrinsics.areEqual(item.getInfo().getName(), item.getInfo().getNumber())) {
         suffix = " (" + item.getInfo().getNumber() + ")";
      } else {
         suffix = "";
      }

      binding.label.setText(item.getInfo().getName() + suffix);
   }

   @Override
   public Object invoke(Object item, Object binding) {
      invoke((CallSlot)item, (ItemBinding)binding);
      return Unit.INSTANCE;
   }
}
