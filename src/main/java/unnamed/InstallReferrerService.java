package unnamed;

import android.os.IInterface;

/**
 * Binder interface of the install referrer service (support type for InstallReferrerStub).
 */
public interface InstallReferrerService extends IInterface {
}
