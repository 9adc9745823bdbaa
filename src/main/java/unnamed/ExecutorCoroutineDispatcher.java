/*
 * Gives executor-backed dispatchers a shared lookup key; subclasses supply dispatch and close.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineDispatcher;

import java.io.Closeable;

/**
 * Closeable coroutine dispatcher; its Key finds it in a coroutine context.
 */
public abstract class ExecutorCoroutineDispatcher extends CoroutineDispatcher implements Closeable {
   /**
    * Polymorphic key tied to CoroutineDispatcher.Key and filtered through ClosableCast, so looking
    * it up in a context returns the context's dispatcher only when that dispatcher is an
    * ExecutorCoroutineDispatcher, and null otherwise.
    */
   public static final ExecutorCoroutineDispatcher.Key Key = new ExecutorCoroutineDispatcher.Key((DefaultConstructorMarker)null);

   public static final class Key extends AbstractCoroutineContextKey<CoroutineDispatcher, ExecutorCoroutineDispatcher> {
      public Key() {
         super(CoroutineDispatcher.Key, ClosableCast.INSTANCE);
      }

      public Key(DefaultConstructorMarker marker) {
         this();
      }
   }
}
