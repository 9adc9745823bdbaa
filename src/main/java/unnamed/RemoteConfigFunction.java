package unnamed;

/**
 * Reads one remote config value from a scope (used by RemoteConfigCallable).
 */
public class RemoteConfigFunction {
    public final RemoteConfigScope scope;
    public final String name;

    public RemoteConfigFunction(RemoteConfigScope scope, String name) {
        this.scope = scope;
        this.name = name;
    }
}
