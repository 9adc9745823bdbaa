package unnamed;

/**
 * The scope remote config values are read from (used by RemoteConfigCallable).
 */
public interface RemoteConfigScope {
}
