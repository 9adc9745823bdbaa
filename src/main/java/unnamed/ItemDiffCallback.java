/*
 * Decides whether two call slots are the same list item by comparing their call ids with ==; it is
 * the item-identity check passed to ChoiceSheet's adapter, and contents play no part.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemDiffCallback extends Lambda<Boolean> implements Function2<CallSlot, CallSlot, Boolean> {
   public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

   public ItemDiffCallback() {
      super(2);
   }

   @Override
   public final Boolean invoke(CallSlot old, CallSlot newItem) {
      Intrinsics.checkNotNullParameter(old, "old");
      Intrinsics.checkNotNullParameter(newItem, "new");
      boolean same;
      if (old.getCallId() == newItem.getCallId()) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }
}
