package unnamed;

import java.io.Closeable;

/**
 * Closeable resource that can be looked up through its factory.
 */
public abstract class ResourceHolder extends BaseResource implements Closeable {
   public static final ResourceHolder.Factory factory = new ResourceHolder.Factory((ConstructorMarker)null);

   public static final class Factory extends BaseFactory<BaseResource, ResourceHolder> {
      public Factory() {
         super(BaseResource.defaultKey, ClosableCast.INSTANCE);
      }

      public Factory(ConstructorMarker marker) {
         this();
      }
   }
}
