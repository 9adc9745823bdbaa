package unnamed;

/**
 * Started and stopped by ServiceHolder.
 */
public interface TaskRunner {
    void start();

    void stop();
}
