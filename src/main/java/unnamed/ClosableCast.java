/*
 * Narrows a coroutine-context element to ExecutorCoroutineDispatcher for
 * ExecutorCoroutineDispatcher.Key: invoke returns the element when it is that type and null
 * otherwise, so a lookup by that key finds only such dispatchers.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClosableCast extends Lambda<ExecutorCoroutineDispatcher> implements Function1<CoroutineContext.Element, ExecutorCoroutineDispatcher> {
   public static final ClosableCast INSTANCE = new ClosableCast();

   public ClosableCast() {
      super(1);
   }

   @Override
   public final ExecutorCoroutineDispatcher invoke(CoroutineContext.Element entry) {
      ExecutorCoroutineDispatcher dispatcher;
      if (entry instanceof ExecutorCoroutineDispatcher) {
         dispatcher = (ExecutorCoroutineDispatcher)entry;
      } else {
         dispatcher = null;
      }

      return dispatcher;
   }
}
