/*
 * Tracks a one-time initialization flag for a component that is registered with its
 * ServiceDelegate on construction and reported to it again once initialized. initializeOnce
 * honours shouldSkipInit and leaves the flag false when skipping, so a later call may still
 * proceed. initializeNow always runs the onInitialize hook first. After either method succeeds, a
 * further call to either one throws.
 */
package unnamed;

public abstract class AbstractInitializer extends ServiceHolder {
    public boolean initialized;

    public AbstractInitializer(ServiceDelegate owner) {
        super(owner);
        delegate.registerComponent();
    }

    public final void initializeOnce() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else {
            if (!this.shouldSkipInit()) {
                delegate.onComponentInitialized();
                this.initialized = true;
            }

        }
    }

    public final void initializeNow() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else {
            this.onInitialize();
            delegate.onComponentInitialized();
            this.initialized = true;
        }
    }

    public final void checkInitialized() {
        if (!this.isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void onInitialize() {
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public abstract boolean shouldSkipInit();
}
