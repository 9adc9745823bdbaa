package unnamed;

/**
 * Reads a stored value by name (used by PreferenceStore).
 */
public interface Store {
    /**
     * Returns the stored value for name, and callers decide its type.
     */
    Object get(String name);
}
