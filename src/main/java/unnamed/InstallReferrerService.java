package unnamed;

import android.os.IInterface;

/**
 * Binder interface of the install referrer service (used by InstallReferrerStub).
 */
public interface InstallReferrerService extends IInterface {
}
