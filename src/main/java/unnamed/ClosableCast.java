package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClosableCast extends Lambda<ResourceHolder> implements Function1<CoroutineContext.Element, ResourceHolder> {
   public static final ClosableCast INSTANCE = new ClosableCast();

   public ClosableCast() {
      super(1);
   }

   @Override
   public final ResourceHolder invoke(CoroutineContext.Element entry) {
      ResourceHolder holder;
      if (entry instanceof ResourceHolder) {
         holder = (ResourceHolder)entry;
      } else {
         holder = null;
      }

      return holder;
   }
}
