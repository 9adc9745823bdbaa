package unnamed;

public final class ConfigHolder {
    public static ConfigHolder instance = null;
    public static final ConfigEntry EMPTY_CONFIG = new ConfigEntry(0, false, false, 0, 0);

    public ConfigEntry current = null;

    /**
     * null always resets to EMPTY_CONFIG; otherwise only a strictly higher version replaces the
     * current one, and an equal version keeps the old entry.
     */
    public final synchronized void setCurrent(ConfigEntry config) {
        if (config == null) {
            current = EMPTY_CONFIG ;
            return;
        }

        if (current == null || current.getVersion() < config.getVersion())
            current = config;
    }


    public ConfigEntry getCurrent() {
        return current;
    }

    public static synchronized ConfigHolder getInstance() {
        if (instance == null)
            instance = new ConfigHolder();

        return instance;
    }
}
