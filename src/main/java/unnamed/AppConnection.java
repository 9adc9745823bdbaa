package unnamed;

import android.content.Intent;
import android.telecom.Connection;

import br.net.teltatix.vono_phone.App;
import br.net.teltatix.vono_phone.ui.call.CallActivity;

/**
 * The Telecom connection of the SIP call. AppConnectionService creates it and TelecomCallManager
 * holds it; what the system call UI asks of it is passed on to CallManager.
 */
public final class AppConnection extends Connection {

    public AppConnection() {
        // These are the controls the system call UI offers for this connection.
        setConnectionCapabilities(CAPABILITY_HOLD | CAPABILITY_SUPPORT_HOLD | CAPABILITY_MUTE);
    }

    @Override
    public void onAnswer() {
        CallManager.Companion.getInstance().answerCall(false, ringingCallId());
        App app = App.Companion.getApp();
        // Started from the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK is
        // required.
        app.startActivity(new Intent(app, CallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onReject() {
        CallManager.Companion.getInstance().rejectCall(ringingCallId());
    }

    /**
     * The incoming call not yet answered, else the current one.
     */
    private static int ringingCallId() {
        CallManager manager = CallManager.Companion.getInstance();
        // The first slot not yet active is the unanswered incoming call. With more than one, the
        // map's iteration order picks it.
        for (CallSlot slot : manager.getSlots().values()) {
            if (!slot.isActive()) {
                return slot.getCallId();
            }
        }
        // With no unanswered call, the answer or reject applies to the current call.
        return manager.getCurrentCallId();
    }

    /** Ends the call, held or not. */
    @Override
    public void onDisconnect() {
        CallManager.Companion.getInstance().hangUpAllCalls();
    }

    @Override
    public void onAbort() {
        // An aborted connection ends every call, the same as a disconnect.
        CallManager.Companion.getInstance().hangUpAllCalls();
    }

    @Override
    public void onHold() {
        CallManager.Companion.getInstance().retrieveHeldCalls();
    }

    @Override
    public void onUnhold() {
        CallManager.Companion.getInstance().retrieveHeldCalls();
    }

    @Override
    public void onPlayDtmfTone(char c) {
        CallManager.Companion.getInstance().sendDtmf(c);
    }
}
