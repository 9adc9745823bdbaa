package unnamed;

import android.os.IBinder;

/**
 * Proxy to a remote install referrer service (used by InstallReferrerStub).
 */
public class InstallReferrerServiceProxy implements InstallReferrerService {
    public final IBinder remote;

    /**
     * asBinder hands back this same remote binder.
     */
    public InstallReferrerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
