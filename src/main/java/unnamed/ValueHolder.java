/*
 * An abstract base that stores one int, fixed at construction and read through getValue.
 */
package unnamed;

public abstract class ValueHolder {

    public final int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
