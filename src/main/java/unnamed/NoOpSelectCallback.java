/*
 * Default ChoiceSheet callback, used when the Builder's callback bit is set: it checks that the
 * slot is non-null and ignores both slot and context.
 */
package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpSelectCallback extends Lambda implements Function2 {
   public static final NoOpSelectCallback INSTANCE = new NoOpSelectCallback();

   public NoOpSelectCallback() {
      super(2);
   }

   public final void invoke(CallSlot item, Context context) {
      Intrinsics.checkNotNullParameter(item, "<anonymous parameter 0>");
   }

   @Override
   public Object invoke(Object item, Object context) {
      // Bridge for untyped callers; returns Unit after the typed call.
      invoke((CallSlot)item, (Context)context);
      return Unit.INSTANCE;
   }
}
