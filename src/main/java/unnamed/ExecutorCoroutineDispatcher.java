package unnamed;

import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineDispatcher;

import java.io.Closeable;

/**
 * Closeable resource that can be looked up through its factory.
 */
public abstract class ExecutorCoroutineDispatcher extends CoroutineDispatcher implements Closeable {
   public static final ExecutorCoroutineDispatcher.Factory factory = new ExecutorCoroutineDispatcher.Factory((DefaultConstructorMarker)null);

   public static final class Factory extends AbstractCoroutineContextKey<CoroutineDispatcher, ExecutorCoroutineDispatcher> {
      public Factory() {
         super(CoroutineDispatcher.Key, ClosableCast.INSTANCE);
      }

      public Factory(DefaultConstructorMarker marker) {
         this();
      }
   }
}
