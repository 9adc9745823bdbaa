package unnamed;

import android.os.IBinder;

/**
 * Proxy to a remote certificates API (used by GoogleCertificatesApiStub).
 */
public class CertificatesApiProxy implements CertificatesApi {
    /**
     * The binder that asBinder hands back; it is set once and never reassigned.
     */
    public final IBinder remote;

    public CertificatesApiProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
