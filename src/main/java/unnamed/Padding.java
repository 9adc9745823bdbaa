/*
 * Immutable set of four padding values plus their precomputed horizontal sum.
 */
package unnamed;

public final class Padding {
    public final int top;
    public final int bottom;
    public final int left;
    public final int right;
    public final int horizontal;

    /**
     * The argument order is top, left, right, bottom, unlike the field order.
     */
    public Padding(int top, int left, int right, int bottom) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        // Computed once, e.g. left 8 and right 12 give 20; the int sum wraps on overflow.
        horizontal = left + right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }
}
