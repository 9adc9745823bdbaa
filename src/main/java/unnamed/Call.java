package unnamed;

/**
 * The call a SessionListener is told about.
 */
public final class Call {
}
