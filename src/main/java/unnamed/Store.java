package unnamed;

/**
 * Reads a stored value by name (support type for PreferenceStore).
 */
public interface Store {
    Object get(String name);
}
