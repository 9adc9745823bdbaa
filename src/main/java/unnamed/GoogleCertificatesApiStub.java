/*
 * Converts an IBinder into a CertificatesApi. It returns the local implementation when the binder
 * lives in this process, and otherwise wraps the binder in a new CertificatesApiProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GoogleCertificatesApiStub extends DescriptorBinder implements CertificatesApi {
    public static CertificatesApi asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        return localInterface instanceof CertificatesApi ? (CertificatesApi) localInterface : new CertificatesApiProxy(iBinder);
    }

    protected GoogleCertificatesApiStub() {
        super(null);
    }
}
