/*
 * Each call wraps a newly created single-thread executor in an ExecutorWrapper.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ExecutorFactory {
    public static Executor createExecutor() {
        return new ExecutorWrapper(Executors.newSingleThreadExecutor());
    }
}
