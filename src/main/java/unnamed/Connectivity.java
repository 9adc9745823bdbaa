package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.net.teltatix.vono_phone.App;

/**
 * Network check used before sending SIP requests.
 */
public final class Connectivity {
    private Connectivity() {
    }

    /**
     * True when there is an active, connected network.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.Companion.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null. In that case, or with no active network, the result is
        // false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
