package unnamed;

import java.io.Serializable;

/**
 * Mutable, serializable int holder; toString prints only the number.
 */
public final class Counter implements Serializable {
    public int count;

    @Override
    public String toString() {
        return String.valueOf(this.count);
    }

}
