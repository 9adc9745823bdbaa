/*
 * Each call builds a new NamedFunction named "internal.remoteConfig" that wraps a
 * RemoteConfigFunction for the stored scope and name.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RemoteConfigCallable implements Callable {
    public final RemoteConfigScope scope;
    public final String name;

    @Override
    public final Object call() {
        RemoteConfigScope scope = this.scope;
        String name = this.name;

        return new NamedFunction("internal.remoteConfig", new RemoteConfigFunction(scope, name));
    }

    public RemoteConfigCallable(RemoteConfigScope scope, String name) {
        this.scope = scope;
        this.name = name;

    }
}
