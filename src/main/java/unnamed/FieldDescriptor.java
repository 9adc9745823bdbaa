package unnamed;

/**
 * Names the field a ValueWriter writes.
 */
public final class FieldDescriptor {
}
