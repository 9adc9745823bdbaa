package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Executor that hands every task to the wrapped executor service (used by ExecutorFactory).
 */
public final class ExecutorWrapper implements Executor {
    public final ExecutorService executor;

    public ExecutorWrapper(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        // No queue or thread of its own; rejection after shutdown comes from the wrapped service.
        executor.execute(command);
    }
}
