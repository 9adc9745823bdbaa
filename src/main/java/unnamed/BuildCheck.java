package unnamed;

public final class BuildCheck {
   /**
    * Computed once at class load, with no retry.
    */
   public static final boolean available;

   public static final boolean isAvailable() {
      return available;
   }

   // True when android.os.Build can be loaded.
   static {
      Object outcome;
      try {
         Outcome.Companion companion = Outcome.COMPANION;
         outcome = Outcome.wrap(Class.forName("android.os.Build"));
      } catch (Throwable e) {
         Outcome.Companion companion = Outcome.COMPANION;
         outcome = Outcome.wrap(Failures.createFailure(e));
      }

      available = Outcome.isSuccess(outcome);
   }
}
