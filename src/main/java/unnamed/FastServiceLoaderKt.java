/*
 * Probes once, at class load, whether the Android runtime classes are present and keeps the answer
 * in ANDROID_DETECTED.
 */
package unnamed;

public final class FastServiceLoaderKt {
   public static final boolean ANDROID_DETECTED;

   public static final boolean getANDROID_DETECTED() {
      return ANDROID_DETECTED;
   }

   // True when android.os.Build can be loaded.
   static {
      Object outcome;
      try {
         Outcome.Companion companion = Outcome.COMPANION;
         // Any Throwable from loading, not only ClassNotFoundException, becomes a failure outcome,
         // so detection reads false instead of failing class initialization.
         outcome = Outcome.wrap(Class.forName("android.os.Build"));
      } catch (Throwable e) {
         Outcome.Companion companion = Outcome.COMPANION;
         outcome = Outcome.wrap(Failures.createFailure(e));
      }

      ANDROID_DETECTED = Outcome.isSuccess(outcome);
   }
}
