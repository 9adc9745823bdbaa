/*
 * A callable that, when run, wraps its ValueCell's value in a ValueResult, reading it at call time
 * rather than at construction.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable {
    public final ValueCell source;

    public ValueCallable(ValueCell source) {
        this.source = source;
    }

    @Override
    public final Object call() {
        ValueCell source = this.source;
        return new ValueResult(source.value);
    }
}
