package unnamed;

/**
 * Marker type of EmptyMarker.
 */
public interface TypeMarker {
}
