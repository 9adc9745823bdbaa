/*
 * Base Binder that registers itself under an interface descriptor. It routes incoming transactions
 * to an overridable handler, checking the descriptor only on ordinary call codes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class DescriptorBinder extends Binder implements IInterface {
    public DescriptorBinder(String descriptor) {
        attachInterface(this, descriptor);
    }

    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions that Binder gets first, and
        // they reach handleTransaction only if Binder declines them.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Ordinary call codes must carry the matching descriptor token, and enforceInterface
            // throws on a mismatch.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply, flags);
    }

    public final IBinder asBinder() {
        return this;
    }

    /**
     * By default every code is reported as unhandled, and subclasses override this.
     */
    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
