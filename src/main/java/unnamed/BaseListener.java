package unnamed;

/**
 * Marker for listener interfaces such as SessionListener.
 */
public interface BaseListener {
}
