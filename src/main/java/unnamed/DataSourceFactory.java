/*
 * Builds the data source as a CachingDataSource over the given context, cache and upstream source.
 */
package unnamed;

import android.content.Context;

public abstract class DataSourceFactory {

    public static DataSourceHandle createDataSource(Context context, CacheStore cache, UpstreamSource upstreamDataSource, BandwidthTracker bandwidthMeter) {
        return new CachingDataSource(context, cache, upstreamDataSource);
    }
}
