/*
 * Receives the pjsua engine callbacks for SipService. Each callback reads what it needs from the
 * engine (call info, account info, profile id) on the calling thread, then posts the rest to the
 * service executor, where the call session is updated through SipService and a Bundle goes to the
 * phone. Call state drives the ringtone and audio-mode changes in SipService and, on disconnect,
 * the call log row; registration changes become account status rows; incoming messages are stored
 * before the phone is told.
 */
package org.welrivel.voip;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import org.welrivel.api.SipCallSession;
import org.welrivel.api.SipManager;
import org.welrivel.api.SipMessage;
import org.welrivel.api.SipProfile;
import org.welrivel.api.SipUri;
import org.welrivel.jni.Callback;
import org.welrivel.jni.pjsip_inv_state;
import org.welrivel.jni.pjsua;
import org.welrivel.jni.pjsuaConstants;
import org.welrivel.jni.pjsua_acc_info;
import org.welrivel.jni.pjsua_call_info;
import org.welrivel.jni.pjsua_call_media_status;
import org.welrivel.sdk.AbtoApplicationInterface;
import org.welrivel.sdk.OnCallHeldListener;
import org.welrivel.service.ABTOSipService;
import org.welrivel.utils.CallLog;
import org.welrivel.utils.Log;

/**
 * Turns the engine's callbacks into call sessions, database rows (messages, call logs) and messages to the
 * phone (ABTOSipService.sendMsgToPhone) or the incoming-call broadcast. A callback takes its snapshot of the
 * engine state on the engine thread, then the work moves to the service executor.
 */
public class UAStateReceiver extends Callback {

    private static final String THIS_FILE = "UAStateReceiver";
    /**
     * The SipService whose sessions, account mapping and media manager every callback uses.
     */
    private final SipService pjService;

    public UAStateReceiver(SipService pjService) {
        this.pjService = pjService;
    }

    private ABTOSipService service() {
        return pjService.getService();
    }

    /**
     * Everything that touches sessions, the database or the phone runs on the service executor
     * rather than the engine thread.
     */
    private void post(Runnable r) {
        service().getExecutor().execute(r);
    }

    private void send(int what, Bundle b) {
        service().sendMsgToPhone(what, b);
    }

    /**
     * initializeSipManagerAuthority runs before each use of the application's content provider, as
     * in SipService.
     */
    private AbtoApplicationInterface app() {
        SipManager.initializeSipManagerAuthority(service().getApplicationContext());
        return (AbtoApplicationInterface) service().getApplicationContext();
    }

    public SipCallSession getActiveCallInProgress() {
        return pjService.getActiveCallInProgress();
    }

    public void updateZrtpInfos(int callId) {
        Log.d(THIS_FILE, "No ZRTP information for call " + callId);
    }

    @Override
    public void on_reg_state(int accId) {
        // Account info is read on the engine thread, so the posted task uses the state as of the
        // callback.
        pjsua_acc_info info = new pjsua_acc_info();
        pjsua.acc_get_info(accId, info);
        int code;
        try {
            // A status the enum cannot map is reported as 500.
            code = info.getStatus().swigValue();
        } catch (IllegalArgumentException e) {
            code = 500;
        }
        final int statusCode = code;
        final String text = info.getStatus_text();
        final int expires = info.getExpires();
        // Resolved before posting; -1 when the account is no longer mapped.
        final long profileId = pjService.profileIdOf(accId);
        post(() -> {
            pjService.writeStatus(profileId, accId, statusCode, text, expires);
            Bundle b = new Bundle();
            b.putLong("acc_id", profileId);
            b.putInt("status_code", statusCode);
            b.putString("status_text", text);
            b.putInt("expires", expires);
            // Example: 200 with expires 300 sends 1, 200 with expires 0 sends 3, 403 sends 6.
            send(statusCode / 100 != 2 ? 6 : expires > 0 ? 1 : 3, b);
            service().updateRegistrationsState();
        });
    }

    /** A snapshot of the engine's call info in the call's session (created if new). */
    private SipCallSession snapshot(int callId, pjsua_call_info info) {
        // session() creates the session when the engine reports a call for the first time, as for
        // an incoming call.
        SipCallSession s = pjService.session(callId);
        s.accId = pjService.profileIdOf(info.getAcc_id());
        s.remoteContact = info.getRemote_info();
        s.incoming = info.getRole() == 1;
        s.callState = info.getState().swigValue();
        s.lastStatusCode = info.getLast_status();
        s.lastStatusComment = info.getLast_status_text();
        // Both flags come from the one media status, so at most one of them is true.
        s.localHeld = info.getMedia_status() == pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD;
        s.remoteHeld = info.getMedia_status() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD;
        s.hasVideo = info.getRem_vid_cnt() > 0;
        // Set on the first confirmed snapshot only, so later snapshots do not restart the call's
        // duration.
        if (s.callState == SipCallSession.STATE_CONFIRMED && s.connectStart == 0) {
            s.connectStart = System.currentTimeMillis();
        }
        return s;
    }

    private pjsua_call_info callInfo(int callId) {
        pjsua_call_info info = new pjsua_call_info();
        return pjsua.call_get_info(callId, info) == pjsuaConstants.PJ_SUCCESS ? info : null;
    }

    @Override
    public void on_incoming_call(int accId, int callId, String remoteInfo) {
        // Info is taken on the engine thread; a call already gone by then is ignored.
        pjsua_call_info info = callInfo(callId);
        if (info == null) {
            return;
        }
        post(() -> {
            SipCallSession s = snapshot(callId, info);
            SipProfile account = service().getAccount(s.accId);
            int autoAnswer = service().shouldAutoAnswer(remoteInfo, account, new Bundle());
            // A code of 200 or above from shouldAutoAnswer answers at once and stops any ring;
            // otherwise 180 Ringing is sent and the ringtone starts.
            if (autoAnswer >= 200) {
                pjService.callAnswer(callId, autoAnswer, s.hasVideo);
            } else {
                pjsua.call_answer(callId, 180, 0);
                pjService.mediaManager.startRing();
            }
            Bundle b = new Bundle();
            b.putLong("acc_id", s.accId);
            b.putInt("call_id", callId);
            b.putString("remote_contact", remoteInfo);
            b.putBoolean("hasVideo", s.hasVideo);
            b.putString("sipPacket", "");
            // The incoming-call intent is started whether or not the call was auto-answered.
            service().startCallIntent(b);
        });
    }

    @Override
    public void on_call_state(int callId) {
        pjsua_call_info info = callInfo(callId);
        if (info == null) {
            return;
        }
        post(() -> {
            SipCallSession s = snapshot(callId, info);
            Bundle b = new Bundle();
            b.putInt("call_id", callId);
            b.putString("remote_contact", s.remoteContact);
            // Only an outgoing call's early state is forwarded, with its provisional code; other
            // states just refresh the session.
            if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_EARLY && !s.incoming) {
                b.putInt("code", s.lastStatusCode);
                b.putLong("acc_id", s.accId);
                send(9, b);
            } else if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                pjService.mediaManager.stopRing();
                pjService.callConfirmed(callId);
                send(10, b);
            } else if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                pjService.mediaManager.stopRing();
                // callEnded drops the session from SipService, but this task keeps its reference s
                // for the messages and the call log below.
                pjService.callEnded(callId);
                b.putInt("code", s.lastStatusCode);
                b.putString("status_text", s.lastStatusComment);
                send(11, b);
                long callLogId = addCallLog(s);
                if (callLogId >= 0) {
                    Bundle log = new Bundle();
                    log.putLong("call_log_id", callLogId);
                    send(22, log);
                }
                b.putLong("acc_id", s.accId);
                // Putting "code" again as a long replaces the int under that key in the bundle
                // handed to endCallIntent.
                b.putLong("code", s.lastStatusCode);
                service().endCallIntent(b);
            }
        });
    }

    private long addCallLog(SipCallSession s) {
        long now = System.currentTimeMillis();
        // Rounds up to whole seconds, at least 1 once connected: 1500 ms gives 2, 200 ms gives 1;
        // a call never confirmed gives 0.
        long duration = s.connectStart == 0 ? 0 : Math.max(1, (now - s.connectStart + 999) / 1000);
        ContentValues cv = new ContentValues();
        cv.put("number", SipUri.getUserPart(s.remoteContact));
        cv.put("date", s.callStart);
        cv.put("duration", duration);
        // An incoming call that never connected is logged as missed; outgoing calls stay outgoing
        // whatever the duration.
        cv.put("type", !s.incoming ? CallLog.OUTGOING_TYPE : duration > 0 ? CallLog.INCOMING_TYPE : CallLog.MISSED_TYPE);
        cv.put("local_hang_up", s.localHangUp ? 1 : 0);
        cv.put("account_id", s.accId);
        cv.put("status_code", s.lastStatusCode);
        cv.put("status_text", s.lastStatusComment);
        Uri uri = app().getContentProvider().insert(SipManager.CALLLOG_URI, cv);
        // The new row id is the returned URI's last path segment; -1 when the insert returns null.
        return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
    }

    @Override
    public void on_call_media_state(int callId) {
        pjsua_call_info info = callInfo(callId);
        if (info == null) {
            return;
        }
        post(() -> {
            SipCallSession s = snapshot(callId, info);
            // Local hold wins over remote hold; the enum ordinal, not its name, is sent.
            OnCallHeldListener.HoldState state = s.localHeld ? OnCallHeldListener.HoldState.LOCAL_HOLD
                    : s.remoteHeld ? OnCallHeldListener.HoldState.REMOTE_HOLD : OnCallHeldListener.HoldState.ACTIVE;
            Bundle b = new Bundle();
            b.putInt("call_id", callId);
            b.putInt("hold_state", state.ordinal());
            send(12, b);
        });
    }

    @Override
    public void on_dtmf_digit(int callId, int digit) {
        post(() -> {
            Bundle b = new Bundle();
            b.putInt("call_id", callId);
            // The digit is forwarded as a char, the same form sendDtmf sends.
            b.putChar("tone", (char) digit);
            send(13, b);
        });
    }

    @Override
    public void on_call_transfer_request(int callId, String destination) {
        post(() -> {
            Bundle b = new Bundle();
            b.putInt("call_id", callId);
            b.putString("remote_contact", destination);
            send(15, b);
        });
    }

    @Override
    public void on_call_transfer_status(int callId, int statusCode, String statusText, int isFinal) {
        post(() -> {
            Bundle b = new Bundle();
            b.putInt("call_id", callId);
            b.putInt("code", statusCode);
            b.putString("status_text", statusText);
            b.putBoolean("final", isFinal != 0);
            send(16, b);
        });
    }

    /** Stores the incoming message (sender: the remote user, receiver: the account's username), then tells the phone. */
    @Override
    public void on_pager(int accId, String from, String to, String contact, String mimeType, String body) {
        // The profile id is resolved on the engine thread; the account itself is looked up later
        // on the executor.
        long profileId = pjService.profileIdOf(accId);
        post(() -> {
            SipProfile account = service().getAccount(profileId);
            // If the account is gone, the receiver falls back to the user part of the To address.
            SipMessage msg = new SipMessage(SipUri.getUserPart(from), account != null ? account.username : SipUri.getUserPart(to),
                    contact, body, mimeType, System.currentTimeMillis(), SipMessage.MESSAGE_TYPE_INBOX, from);
            app().getContentProvider().insert(SipMessage.MESSAGE_URI, msg.getContentValues());
            Bundle b = new Bundle();
            b.putString("message", body);
            b.putString("remote_contact", from);
            b.putString("local_contact", to);
            send(18, b);
        });
    }

    @Override
    public void on_notify(int accId, String body) {
        post(() -> {
            Bundle b = new Bundle();
            b.putString("text", body);
            send(20, b);
        });
    }

    @Override
    public void on_play_finished(int playerId) {
        post(() -> {
            // -1 is sent when the finished player was not tied to any call.
            int callId = pjService.playFinished(playerId);
            Bundle b = new Bundle();
            b.putInt("call_id", callId);
            send(19, b);
        });
    }
}
