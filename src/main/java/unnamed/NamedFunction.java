package unnamed;

/**
 * A function registered under a name (used by RemoteConfigCallable).
 */
public class NamedFunction {
    public final String name;
    public final RemoteConfigFunction function;

    public NamedFunction(String name, RemoteConfigFunction function) {
        this.name = name;
        this.function = function;
    }
}
