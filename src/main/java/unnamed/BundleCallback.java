/*
 * Contract for receiving a Bundle of data and integer status changes.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    void onDataReceived(Bundle bundle);

    void onStatusChanged(int i);
}
