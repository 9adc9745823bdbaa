package unnamed;

/**
 * The scope remote config values are read from (support type for RemoteConfigCallable).
 */
public interface RemoteConfigScope {
}
