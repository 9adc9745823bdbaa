/*
 * Callback interface reporting a call's hold state: active, held locally or held remotely.
 */
package org.welrivel.sdk;

public interface OnCallHeldListener {

    enum HoldState {
        ACTIVE, LOCAL_HOLD, REMOTE_HOLD
    }

    void onCallHeld(int callId, HoldState state);
}
