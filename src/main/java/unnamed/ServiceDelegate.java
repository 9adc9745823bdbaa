package unnamed;

/**
 * The host a ServiceHolder wraps: its task runner, and the count of registered and initialized components
 * (used by ServiceHolder and AbstractInitializer).
 */
public interface ServiceDelegate {
    TaskRunner getTaskRunner();

    void registerComponent();

    void onComponentInitialized();
}
