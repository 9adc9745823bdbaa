/*
 * A mutable, serializable int box whose toString prints the value it holds.
 */
package unnamed;

import java.io.Serializable;

public final class IntRef implements Serializable {
    public int element;

    @Override
    public String toString() {
        return String.valueOf(this.element);
    }

}
