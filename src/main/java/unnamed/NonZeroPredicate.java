/*
 * Tests whether an int is non-zero: bitCount is 0 only for 0, so -1 (32 bits set) passes and 0
 * fails.
 */
package unnamed;

import java.util.function.IntPredicate;

public final class NonZeroPredicate implements IntPredicate {
   public static final IntPredicate INSTANCE = new NonZeroPredicate();

   @Override
   public final boolean test(int value) {
      boolean result = false;
      if (Integer.bitCount(value) != 0) {
         result = true;
      }

      return result;
   }
}
