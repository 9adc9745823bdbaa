/*
 * Holds two shared Executor instances created when the class loads.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ThreadExecutors {

    public static final Executor serialExecutor = new SerialExecutor();
    public static final Executor threadPoolExecutor = new PooledExecutor();

}
