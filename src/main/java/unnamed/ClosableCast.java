package unnamed;

public final class ClosableCast extends LambdaImpl<ResourceHolder> implements OneArgFunction<Registry.Entry, ResourceHolder> {
   public static final ClosableCast INSTANCE = new ClosableCast();

   public ClosableCast() {
      super(1);
   }

   @Override
   public final ResourceHolder invoke(Registry.Entry entry) {
      ResourceHolder holder;
      if (entry instanceof ResourceHolder) {
         holder = (ResourceHolder)entry;
      } else {
         holder = null;
      }

      return holder;
   }
}
