/*
 * Read-only iterator over a StringList's backing list that casts each element to String; remove
 * always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

public final class StringIterator implements Iterator<String> {
    public final Iterator iterator;
    public final StringList owner;

    

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final String next() {
        return (String) this.iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Takes the iterator from StringList.backingList once, at construction.
     */
    public StringIterator(StringList owner) {
        this.owner = owner;
        this.iterator = StringList.backingList(owner).iterator();
    }
}
