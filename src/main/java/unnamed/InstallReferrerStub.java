/*
 * A binder stub base for the install-referrer interface: asInterface returns the local object when
 * the binder already holds one for that descriptor, and otherwise wraps the binder in
 * InstallReferrerServiceProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstallReferrerStub extends DescriptorBinder implements InstallReferrerService {
    public static InstallReferrerService asInterface(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        if (queryLocalInterface instanceof InstallReferrerService) {
            return (InstallReferrerService) queryLocalInterface;
        }
        return new InstallReferrerServiceProxy(iBinder);
    }

    protected InstallReferrerStub() {
        super(null);
    }
}
