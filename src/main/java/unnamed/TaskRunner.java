package unnamed;

/**
 * Started and stopped by ServiceHolder (support type).
 */
public interface TaskRunner {
    void start();

    void stop();
}
