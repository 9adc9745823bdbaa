package unnamed;

/**
 * The host a ServiceHolder wraps: its task runner, and the count of registered and initialized components
 * (support type for ServiceHolder and AbstractInitializer).
 */
public interface ServiceDelegate {
    TaskRunner getTaskRunner();

    void registerComponent();

    void onComponentInitialized();
}
