/*
 * Process-wide holder of the newest RootTelemetryConfiguration seen, created lazily by
 * getInstance. setCurrent accepts a config only if its version is higher than the held one. A null
 * argument resets the holder to the all-zero, all-false config regardless of version.
 */
package unnamed;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class RootTelemetryConfigManager {
    public static RootTelemetryConfigManager instance = null;
    public static final RootTelemetryConfiguration EMPTY_CONFIG = new RootTelemetryConfiguration(0, false, false, 0, 0);

    public RootTelemetryConfiguration current = null;

    public final synchronized void setCurrent(RootTelemetryConfiguration config) {
        if (config == null) {
            current = EMPTY_CONFIG ;
            return;
        }

        // Equal versions keep the existing config, so the first config received for a given
        // version wins.
        if (current == null || current.getVersion() < config.getVersion())
            current = config;
    }


    public synchronized RootTelemetryConfiguration getConfig() {
        return current;
    }

    public static synchronized RootTelemetryConfigManager getInstance() {
        if (instance == null)
            instance = new RootTelemetryConfigManager();

        return instance;
    }
}
