package unnamed;

/**
 * Marker type of EmptyMarker (support type for a library fragment).
 */
public interface TypeMarker {
}
