/*
 * Caches one store per namespace in a shared static map, so repeated lookups for a namespace
 * return the same instance. getInstance checks the cache while holding the class lock, and
 * clearInstances is synchronized on that same lock, so a lookup and a clear never interleave.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.collection.ArrayMap;

import java.util.Iterator;
import java.util.Map;

public final class PreferenceStore implements Store {

    /**
     * In this class the map is read and cleared only under the PreferenceStore class lock.
     */
    public static final Map instances = new ArrayMap<>();

    public SharedPreferences preferences;

    public static PreferenceStore getInstance(Context context, String namespace, Runnable onStart) {
        if (ThreadUtils.isMainThread()) {
            throw null;
        }

        synchronized (PreferenceStore.class) {

            PreferenceStore instance = (PreferenceStore) instances.get(namespace);

            if (instance != null) {
                return instance;
            }

            // Lets this thread read from disk without StrictMode flagging it; the finally clause
            // restores the saved policy whatever happens in the block.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();

            try {
                throw null;
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
        }
    }

    public static synchronized void clearInstances() {
        Map instances = PreferenceStore.instances;
        Iterator iterator = instances.values().iterator();
        if (iterator.hasNext()) {
            SharedPreferences preferences = ((PreferenceStore) iterator.next()).preferences;
            throw null;
        }
        instances.clear();
    }

    @Override
    public final Object get(String name) {
        throw null;
    }
}
