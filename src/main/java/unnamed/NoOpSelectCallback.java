package unnamed;

import android.content.Context;

/**
 * Default selection callback that ignores the choice.
 */
public final class NoOpSelectCallback extends LambdaImpl implements TwoArgFunction {
   public static final NoOpSelectCallback INSTANCE = new NoOpSelectCallback();

   public NoOpSelectCallback() {
      super(2);
   }

   public final void invoke(ChoiceItem item, Context context) {
      Checks.checkParameter(item, "<anonymous parameter 0>");
   }

   @Override
   public Object invoke(Object item, Object context) {
      invoke((ChoiceItem)item, (Context)context);
      return VoidValue.INSTANCE;
   }
}
