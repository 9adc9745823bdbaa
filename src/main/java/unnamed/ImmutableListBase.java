package unnamed;

import java.util.AbstractList;

/**
 * Read-only list backed by part of an array (used by RegularImmutableList).
 */
public abstract class ImmutableListBase extends AbstractList<Object> {
    /**
     * Writes the elements into dst starting at offset.
     */
    public abstract int copyIntoArray(Object[] dst, int offset);

    /**
     * The backing array; getOffset and getLength bound the part this list shows.
     */
    public abstract Object[] getInternalArray();

    public abstract int getOffset();

    public abstract int getLength();
}
