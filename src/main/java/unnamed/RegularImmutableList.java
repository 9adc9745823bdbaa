/*
 * An immutable list backed by an array in which only the first size slots count; EMPTY uses a
 * zero-length array.
 */
package unnamed;

public final class RegularImmutableList extends ImmutableListBase {
  public static final ImmutableListBase EMPTY = new RegularImmutableList(new Object[0], 0);
  public final transient Object[] elements;

  @Override
  public final int copyIntoArray(
      Object[] dst, int dstOffset) {
    // Copies to dst from dstOffset on and returns the index after the last element copied.
    System.arraycopy(elements, 0, dst, dstOffset, size);
    return dstOffset + size;
  }

  @Override
  public final Object get(int index) {
    // The bounds check uses size, not the array's length, so slots past size are never read.
    IndexChecks.checkElementIndex(index, size, "index");
    Object element = elements[index];
    // Throws NullPointerException if the slot holds null, so get never returns null.
    element.getClass();
    return element;
  }

  @Override
  public final Object[] getInternalArray() {
    return elements;
  }

  @Override
  public final int getOffset() {
    return 0;
  }

  @Override
  public final int getLength() {
    return size;
  }

  @Override
  public final int size() {
    return size;
  }

  public final transient int size;

  public RegularImmutableList(Object[] elements, int size) {
    this.elements = elements;
    this.size = size;
  }
}
