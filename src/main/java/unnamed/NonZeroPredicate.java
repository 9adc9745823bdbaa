package unnamed;

public final class NonZeroPredicate implements IntChecker {
   public static final IntChecker INSTANCE = new NonZeroPredicate();

   @Override
   public final boolean test(int value) {
      boolean result = false;
      // True when at least one bit is set, which is the same as value being non-zero.
      if (Bits.count(value) != 0) {
         result = true;
      }

      return result;
   }
}
