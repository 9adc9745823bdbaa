package unnamed;

import java.util.List;

/**
 * Read-only view of a list of strings (used by StringIterator).
 */
public class StringList {
    public final List list;

    public StringList(List list) {
        this.list = list;
    }

    /**
     * Returns the same list, not a copy, so changes show through.
     */
    public static List backingList(StringList owner) {
        return owner.list;
    }
}
