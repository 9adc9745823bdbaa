/*
 * Callback receiving a message's SIP address, request, extras Bundle and timestamp.
 */
package unnamed;

import android.os.Bundle;

public interface MessageListener {
    void onMessage(final String sip, final String request, final Bundle extras,
            final long timestamp);
}
