package unnamed;

/**
 * Names the field a ValueWriter writes (support type for a library fragment).
 */
public final class FieldDescriptor {
}
