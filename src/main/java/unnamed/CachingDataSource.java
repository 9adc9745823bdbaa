package unnamed;

import android.content.Context;

/**
 * A data source over a cache and an upstream source (used by DataSourceFactory).
 */
public class CachingDataSource implements DataSourceHandle {
    public final Context context;
    public final CacheStore cache;
    public final UpstreamSource upstream;

    /**
     * Only holds the references given; no reading or caching happens here.
     */
    public CachingDataSource(Context context, CacheStore cache, UpstreamSource upstream) {
        this.context = context;
        this.cache = cache;
        this.upstream = upstream;
    }
}
