/*
 * Defers building a MetadataTask: call() wraps the stored app info and key in a MetadataSource and
 * returns a new task named internal.appMetadata.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AppMetadataTask implements Callable {
    public final AppInfo source;
    public final String key;

    public AppMetadataTask(AppInfo source, String key) {
        this.source = source;
        this.key = key;
    }

    @Override
    public final Object call() {
        AppInfo source = this.source;
        String key = this.key;
        return new MetadataTask("internal.appMetadata", new MetadataSource(source, key));
    }
}
