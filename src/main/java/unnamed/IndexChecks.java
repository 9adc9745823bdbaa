/*
 * Checks that an index lies in 0..size-1 and returns it unchanged, so the check can be used
 * inline.
 */
package unnamed;

/**
 * Index check with Guava's checkElementIndex messages (used by RegularImmutableList).
 */
public final class IndexChecks {
    public static int checkElementIndex(int index, int size, String desc) {
        if (index < 0) {
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must not be negative");
        }
        // With size 3, index 3 fails here with "(3) must be less than size (3)"; a size of 0
        // rejects every index.
        if (index >= size) {
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }
}
