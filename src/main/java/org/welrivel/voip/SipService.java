/*
 * Drives the pjsua engine for the service: sipStart creates, configures and starts it on the
 * stored UDP port, and sipStop tears it down and empties every map and the stored account
 * statuses. Accounts are kept in profileAccounts, from profile DB id to engine account id, and
 * each change is written as an account status row through the application's content provider. Call
 * sessions live in calls, keyed by engine call id; UAStateReceiver fills them through session()
 * and ends them through callEnded, which also frees the call's recorder and player. Call and media
 * operations are forwarded to pjsua, with conference slot 0 used as the local sound device.
 */
package org.welrivel.voip;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.welrivel.api.SipCallSession;
import org.welrivel.api.SipManager;
import org.welrivel.api.SipProfile;
import org.welrivel.api.SipProfileState;
import org.welrivel.jni.pjsua;
import org.welrivel.jni.pjsuaConstants;
import org.welrivel.jni.pjsua_acc_config;
import org.welrivel.sdk.AbtoApplicationInterface;
import org.welrivel.sdk.OnInitializeListener;
import org.welrivel.service.ABTOSipService;
import org.welrivel.utils.Log;
import org.welrivel.utils.PreferencesProviderWrapper;
import org.welrivel.utils.codec.Codec;

/**
 * The SIP engine as ABTOSipService uses it: starts and stops the pjsua engine, maps the SDK's accounts
 * (DB ids) to engine accounts and keeps the calls' sessions. Called on the service's executor thread.
 */
public class SipService {

    private static final String THIS_FILE = "SipService";

    /**
     * Set only after a successful sipStart and cleared by sipStop; addAccount and
     * setAccountRegistration refuse to act while it is false.
     */
    public boolean created;
    /**
     * True only while sipStop is tearing the engine down.
     */
    public boolean stopping;
    public boolean hasSipStack;
    /**
     * One-element array holding the engine id of the account most recently added or modified by
     * addAccount; it starts at -1.
     */
    public int[] accId = {-1};
    public UAStateReceiver userAgentReceiver;
    /** No ZRTP in this engine: the state receiver answers the ZRTP updates (it has nothing to update). */
    public UAStateReceiver zrtpReceiver;
    public MediaManager mediaManager;

    private ABTOSipService service;
    /**
     * Profile DB id to engine account id; cleared on every start and stop, since the engine that
     * issued those ids is destroyed then.
     */
    private final Map<Long, Integer> profileAccounts = new ConcurrentHashMap<Long, Integer>();
    /**
     * Engine call id to session; a ConcurrentHashMap, so loops over it may run while entries are
     * added or removed.
     */
    private final Map<Integer, SipCallSession> calls = new ConcurrentHashMap<Integer, SipCallSession>();
    /**
     * Engine call id to recorder id; canRecord allows at most one recorder per call.
     */
    private final Map<Integer, Integer> recorders = new ConcurrentHashMap<Integer, Integer>();
    /**
     * Engine call id to player id, one player per call; playFinished searches it by value.
     */
    private final Map<Integer, Integer> players = new ConcurrentHashMap<Integer, Integer>();
    /**
     * Calls this class put on hold because of a GSM call, to be taken off hold when that call
     * ends.
     */
    private final List<Integer> heldForGsm = new ArrayList<Integer>();
    /**
     * Last value passed to setBluetoothOn, applied again by callConfirmed.
     */
    private boolean bluetoothOn;
    /**
     * UDP port the running transport was created on, compared by sipStart with the stored port.
     */
    private int transportPort;

    public void setService(ABTOSipService service) {
        this.service = service;
        // The media manager is created on the first setService and kept if the service is set
        // again.
        if (mediaManager == null) {
            mediaManager = new MediaManager(service);
        }
    }

    ABTOSipService getService() {
        return service;
    }

    /** Marks the SIP stack as loaded; no native library is loaded here. */
    public boolean tryToLoadStack() {
        hasSipStack = true;
        return true;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean sipStart() {
        PreferencesProviderWrapper prefs = service.getPrefs();
        // Example: stack running on port P with P still stored means reuse; a changed stored port
        // while a call exists also means reuse, so the call is not cut; only a changed port with
        // no calls restarts the stack.
        if (created && (prefs.getUDPTransportPort() == transportPort || !calls.isEmpty())) {
            // A running stack takes the stored configuration again before the app registers with it.
            applyConfig(prefs);
            sendInitState(OnInitializeListener.InitializeState.SUCCESS, "SIP stack already started");
            // No re-adding of the stored accounts: they may hold stale settings the app replaces after SUCCESS.
            return false;
        }
        if (created) {
            // A new SIP port needs a new transport: the stack starts again on it.
            sipStop();
        }
        if (!prefs.isUDPEnabled()) {
            Log.w(THIS_FILE, "Only UDP is available, using UDP");
        }
        userAgentReceiver = new UAStateReceiver(this);
        zrtpReceiver = userAgentReceiver;
        // Start order: create, register the callback object, apply the configuration (which runs
        // init), create the UDP transport on the stored port, start; each step runs only if the
        // previous one returned PJ_SUCCESS.
        int status = pjsua.create();
        if (status == pjsuaConstants.PJ_SUCCESS) {
            pjsua.setCallbackObject(userAgentReceiver);
            status = applyConfig(prefs);
        }
        if (status == pjsuaConstants.PJ_SUCCESS) {
            transportPort = prefs.getUDPTransportPort();
            // The transport id written into the one-element array is not kept.
            status = pjsua.transport_create(0, transportPort, new int[1]);
        }
        if (status == pjsuaConstants.PJ_SUCCESS) {
            status = pjsua.start();
        }
        if (status != pjsuaConstants.PJ_SUCCESS) {
            // Any failed step destroys what was created and reports FAIL with the engine's error
            // text for that status.
            pjsua.destroy();
            sendInitState(OnInitializeListener.InitializeState.FAIL, pjsua.strerror("Cannot start the SIP stack", status));
            return false;
        }
        // A fresh engine has no accounts, so the old profile mapping is dropped before accounts
        // are added again.
        profileAccounts.clear();
        created = true;
        // Returns true only here, when a new stack was started; reuse and failure both return
        // false.
        sendInitState(OnInitializeListener.InitializeState.SUCCESS, "");
        return true;
    }

    /** The codec priorities, the user agent and the timeouts, as stored. */
    private int applyConfig(PreferencesProviderWrapper prefs) {
        for (Codec codec : Codec.values()) {
            // Each codec's stored priority is read by enum name and audio/video type, with "0" as
            // the default.
            short priority = (short) prefs.getCodecPriority(codec.name(), codec.getType(), "0");
            if (codec.video) {
                // Video codecs go to the video priority list, the others to the audio list, both
                // keyed by the codec's sdp string.
                pjsua.vid_codec_set_priority(codec.sdp, priority);
            } else {
                pjsua.codec_set_priority(codec.sdp, priority);
            }
        }
        // Only init's status is returned; the codec priority calls are not checked. Both timeouts
        // default to 0 when unset.
        return pjsua.init(prefs.getUserAgent(), prefs.getPreferenceIntegerValue(PreferencesProviderWrapper.REGISTER_TIMEOUT, 0),
                prefs.getPreferenceIntegerValue(PreferencesProviderWrapper.INVITE_TIMEOUT, 0));
    }

    private void sendInitState(OnInitializeListener.InitializeState state, String message) {
        Bundle b = new Bundle();
        b.putInt("init_state", state.getValue());
        b.putString("message", message);
        service.sendMsgToPhone(8, b);
    }

    public boolean sipStop() {
        if (!created) {
            return true;
        }
        stopping = true;
        // The ringtone is stopped before the engine goes, then every per-call and per-account map
        // is emptied, since their engine ids are no longer valid.
        mediaManager.stopRing();
        pjsua.destroy();
        calls.clear();
        recorders.clear();
        players.clear();
        profileAccounts.clear();
        // All account status rows are deleted, so getProfileState returns null for every account
        // until addAccount writes a row again.
        provider().getContentProvider().delete(SipProfile.ACCOUNT_STATUS_URI, null, null);
        hasSipStack = false;
        // Audio mode is reset here directly, since the calls map was emptied without callEnded.
        mediaManager.setInCall(false);
        created = false;
        stopping = false;
        return true;
    }

    /**
     * Creates nothing; sipStart already made the UDP transport.
     */
    public void createTransports() {
        Log.d(THIS_FILE, "The UDP transport is created when the stack starts");
    }

    // ---- accounts ----

    private AbtoApplicationInterface provider() {
        // initializeSipManagerAuthority runs before each use of the application's content
        // provider.
        SipManager.initializeSipManagerAuthority(service.getApplicationContext());
        return (AbtoApplicationInterface) service.getApplicationContext();
    }

    /** Adds the account to the engine (or gives an added one its new settings, which registers it again). */
    public int addAccount(SipProfile profile) {
        if (!created) {
            // Without a running stack nothing reaches the engine and no status row is written.
            return pjsuaConstants.PJ_EINVALIDOP;
        }
        pjsua_acc_config cfg = new pjsua_acc_config();
        // Example: display name N and acc_id U give "N" <U> with the name in quotes; a null or
        // empty display name gives just <U>.
        cfg.setId((profile.display_name == null || profile.display_name.isEmpty() ? "" : "\"" + profile.display_name + "\" ")
                + "<" + profile.acc_id + ">");
        cfg.setReg_uri(profile.reg_uri);
        cfg.setProxy(profile.proxy);
        cfg.setUsername(profile.username);
        // The profile's data field is used as the password.
        cfg.setPassword(profile.data);
        cfg.setReg_timeout(profile.reg_timeout);
        cfg.setContact_params(profile.contact_params);
        cfg.setContact_uri_params(profile.contact_uri_params);
        Integer acc = profileAccounts.get(profile.id);
        int status;
        // A mapped account the engine still holds is modified; otherwise, including when the
        // engine dropped it, a new one is added and the mapping replaced.
        if (acc != null && pjsua.acc_is_valid(acc) == pjsuaConstants.PJ_TRUE) {
            status = pjsua.acc_modify(acc, cfg);
        } else {
            int[] id = new int[1];
            status = pjsua.acc_add(cfg, pjsuaConstants.PJ_TRUE, id);
            if (status == pjsuaConstants.PJ_SUCCESS) {
                acc = id[0];
                profileAccounts.put(profile.id, acc);
            }
        }
        // A status row with code 0, empty text and expires -1 is written whenever an engine id is
        // known, even if acc_modify failed; on_reg_state later writes the registration result
        // through writeStatus.
        if (acc != null) {
            accId[0] = acc;
            writeStatus(profile.id, acc, 0, "", -1);
        }
        return status;
    }

    long profileIdOf(int pjsuaAccId) {
        // Linear search over the mapping; -1 when no profile maps to that engine id, for example
        // after sipStop cleared it.
        for (Map.Entry<Long, Integer> e : profileAccounts.entrySet()) {
            if (e.getValue() == pjsuaAccId) {
                return e.getKey();
            }
        }
        return -1;
    }

    /**
     * Each row carries added=1 and the engine id, and getProfileState reads it back by profile id.
     */
    void writeStatus(long profileId, int pjsuaAccId, int code, String text, int expires) {
        ContentValues cv = new ContentValues();
        cv.put("id", profileId);
        cv.put("pjsua_id", pjsuaAccId);
        cv.put("added", 1);
        cv.put("status_code", code);
        cv.put("status_text", text);
        cv.put("expires", expires);
        provider().getContentProvider().insert(SipProfile.ACCOUNT_STATUS_URI, cv);
    }

    public boolean setAccountRegistration(SipProfile account, int renew, boolean force) {
        if (!created) {
            return false;
        }
        Integer acc = profileAccounts.get(account.id);
        // For an account with no valid engine id, renew 0 is answered with message 3, the same
        // message on_reg_state sends for a 2xx with expires 0, and true.
        if (acc == null || pjsua.acc_is_valid(acc) != pjsuaConstants.PJ_TRUE) {
            if (renew == 0) {
                Bundle b = new Bundle();
                b.putLong("acc_id", account.id);
                service.sendMsgToPhone(3, b);
                return true;
            }
            // Any nonzero renew adds the account, which registers it; with a valid account, renew
            // 0 goes straight to acc_set_registration.
            return addAccount(account) == pjsuaConstants.PJ_SUCCESS;
        }
        // A renewal applies the stored settings first: AbtoPhoneCfg.addAccount may have changed the password.
        return (renew != 0 ? addAccount(account) : pjsua.acc_set_registration(acc, renew)) == pjsuaConstants.PJ_SUCCESS;
    }

    public SipProfileState getProfileState(SipProfile account) {
        // Reads the status row by profile id; null when none exists, such as after sipStop.
        Cursor c = provider().getContentProvider().query(SipProfile.ACCOUNT_STATUS_URI, null, "id=?",
                new String[]{String.valueOf(account.id)}, null);
        try {
            // The cursor is closed even if building the state throws.
            return c.moveToFirst() ? new SipProfileState(c) : null;
        } finally {
            c.close();
        }
    }

    /** The engine account and full URI for a number, a user@host or a SIP URI ("%40" stands for '@'). */
    public ABTOSipService.ToCall sanitizeSipUri(String callee, long accountId) {
        // Null when the account has no engine id, is unknown to the service, or the callee is null
        // or blank.
        Integer acc = profileAccounts.get(accountId);
        SipProfile profile = service.getAccount(accountId);
        if (acc == null || profile == null || callee == null || callee.trim().isEmpty()) {
            return null;
        }
        // Example: "1234" with SIP domain D becomes "sip:1234", then "sip:1234@D"; "<sip:bob>"
        // keeps its form and becomes "<sip:bob@D>"; "tel:", "sip:" and "sips:" prefixes, in any
        // case, are not given another "sip:".
        String uri = callee.replace("%40", "@").trim();
        if (!uri.contains("<") && !uri.matches("(?i)^(sips?|tel):.*")) {
            uri = "sip:" + uri;
        }
        // With no domain on the profile, a URI lacking '@' is passed on as it is.
        if (!uri.contains("@") && !profile.getSipDomain().isEmpty()) {
            uri = uri.endsWith(">") ? uri.substring(0, uri.length() - 1) + "@" + profile.getSipDomain() + ">"
                    : uri + "@" + profile.getSipDomain();
        }
        return new ABTOSipService.ToCall(acc, uri);
    }

    // ---- calls ----

    public int makeCall(String callee, long accountId, Bundle options) {
        // A null toCall (bad callee or account) goes down the same failure path as an engine
        // error, as PJ_EINVAL.
        ABTOSipService.ToCall toCall = sanitizeSipUri(callee, accountId);
        boolean video = options != null && options.getBoolean("video", false);
        int[] id = {-1};
        int status = toCall == null ? pjsuaConstants.PJ_EINVAL
                : pjsua.call_make_call(toCall.getPjsipAccountId(), toCall.getCallee(), video ? 1 : 0, id);
        // A failure is sent to the phone with code 500 and call id -1, and -1 is returned instead
        // of a call id.
        if (status != pjsuaConstants.PJ_SUCCESS) {
            Bundle b = new Bundle();
            b.putString("message", pjsua.strerror("Cannot call " + callee, status));
            b.putInt("code", 500);
            b.putString("remote_contact", callee);
            b.putInt("call_id", -1);
            service.sendMsgToPhone(2, b);
            return -1;
        }
        SipCallSession session = new SipCallSession();
        session.callId = id[0];
        session.accId = accountId;
        session.remoteContact = toCall.getCallee();
        session.hasVideo = video;
        // putIfAbsent keeps any session already stored under this id rather than replacing it.
        calls.putIfAbsent(id[0], session);
        return id[0];
    }

    /**
     * Get-or-create: engine callbacks may report a call this class never started, such as an
     * incoming one, so a bare session is stored for it.
     */
    SipCallSession session(int callId) {
        SipCallSession s = calls.get(callId);
        if (s == null) {
            s = new SipCallSession();
            s.callId = callId;
            calls.put(callId, s);
        }
        return s;
    }

    void callEnded(int callId) {
        // Recorder and player are freed while the id is still known; the Integer cast makes remove
        // take the Object overload, not remove by index.
        stopRecording(callId);
        stopPlaying(callId);
        heldForGsm.remove((Integer) callId);
        calls.remove(callId);
        // Audio mode returns to normal only once the last call is gone.
        if (calls.isEmpty()) {
            mediaManager.setInCall(false);
        }
    }

    void callConfirmed(int callId) {
        mediaManager.setInCall(true);
        // A Bluetooth request made while there was no call is applied now.
        if (bluetoothOn) {
            mediaManager.setBluetoothOn(true);
        }
    }

    public int callAnswer(int callId, int code, boolean video) {
        // Only a final code such as 200 or 486 stops the ringtone; a provisional one such as 180
        // keeps it ringing.
        if (code >= 200) {
            mediaManager.stopRing();
        }
        return pjsua.call_answer(callId, code, video ? 1 : 0);
    }

    public int callHangup(int callId, int code) {
        SipCallSession s = calls.get(callId);
        if (s != null) {
            // localHangUp goes into the call log's local_hang_up column when the call disconnects.
            s.localHangUp = true;
        }
        mediaManager.stopRing();
        return pjsua.call_hangup(callId, code);
    }

    public int callHold(int callId) {
        return pjsua.call_set_hold(callId);
    }

    public int callReinvite(int callId, boolean unhold) {
        return pjsua.call_reinvite(callId, unhold ? 1 : 0);
    }

    public int callUpdate(int callId, boolean showVideo, boolean useUpdate) {
        return pjsua.call_update(callId, showVideo ? 1 : 0);
    }

    public int callXfer(int callId, String callee) {
        SipCallSession s = calls.get(callId);
        // The target is resolved like a new call's, with the account of the call being
        // transferred; an unknown call or bad target gives PJ_EINVAL.
        ABTOSipService.ToCall toCall = s == null ? null : sanitizeSipUri(callee, s.accId);
        return toCall == null ? pjsuaConstants.PJ_EINVAL : pjsua.call_xfer(callId, toCall.getCallee());
    }

    public int callXferReplace(int callId, int otherCallId, int options) {
        return pjsua.call_xfer_replaces(callId, otherCallId, options);
    }

    public int sendDtmf(int callId, int keyCode) {
        // The key code is sent as one character: 49 becomes "1".
        return pjsua.call_dial_dtmf(callId, String.valueOf((char) keyCode));
    }

    /** Connects this call to the sound device and takes the other calls off it. */
    public boolean setCurrentCall(int callId) {
        // Unknown call ids change nothing and return false.
        if (!calls.containsKey(callId)) {
            return false;
        }
        for (Integer other : calls.keySet()) {
            int port = pjsua.call_get_conf_port(other);
            // Calls without a conference port (negative) are skipped; the others are unplugged
            // from slot 0 both ways and the chosen call is plugged in both ways, so only it is
            // heard and speaks.
            if (port >= 0 && other != callId) {
                pjsua.conf_disconnect(port, 0);
                pjsua.conf_disconnect(0, port);
            } else if (port >= 0) {
                pjsua.conf_connect(port, 0);
                pjsua.conf_connect(0, port);
            }
        }
        return true;
    }

    public SipCallSession getCallInfo(int callId) {
        return calls.get(callId);
    }

    public SipCallSession[] getCalls() {
        return calls.values().toArray(new SipCallSession[0]);
    }

    /** A confirmed call that is not on hold, else any call not yet disconnected. */
    public SipCallSession getActiveCallInProgress() {
        // ConcurrentHashMap order is not defined, so with several candidates the fallback is
        // whichever non-disconnected call is visited last.
        SipCallSession any = null;
        for (SipCallSession s : calls.values()) {
            if (s.callState == SipCallSession.STATE_CONFIRMED && !s.localHeld) {
                return s;
            }
            if (s.callState != SipCallSession.STATE_DISCONNECTED) {
                any = s;
            }
        }
        return any;
    }

    /** Every call's audio to every other call and to the sound device. */
    public void joinAllCallsToConf() {
        List<Integer> ports = new ArrayList<Integer>();
        // Slot 0 joins the mesh so the local user hears and speaks in every call. Example: calls
        // on ports 1 and 2 give ports [0, 1, 2] and six connections, every ordered pair but a port
        // to itself.
        ports.add(0);
        for (Integer callId : calls.keySet()) {
            int port = pjsua.call_get_conf_port(callId);
            if (port >= 0) {
                ports.add(port);
            }
        }
        for (int source : ports) {
            for (int sink : ports) {
                if (source != sink) {
                    pjsua.conf_connect(source, sink);
                }
            }
        }
    }

    public void updateCallOptions(int callId, Bundle options) {
        if (options != null && options.containsKey("video")) {
            pjsua.call_update(callId, options.getBoolean("video") ? 1 : 0);
        }
    }

    /** A GSM call puts the confirmed SIP calls on hold; when it ends they are taken off hold again. */
    public void onGSMStateChanged(int state, String incomingNumber) {
        // Any non-idle phone state, ringing or off-hook, holds the calls; only idle releases them.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            for (SipCallSession s : calls.values()) {
                // Calls already held locally are skipped and only successful holds are remembered,
                // so holds the user made are not undone later.
                if (s.callState == SipCallSession.STATE_CONFIRMED && !s.localHeld && callHold(s.callId) == pjsuaConstants.PJ_SUCCESS) {
                    heldForGsm.add(s.callId);
                }
            }
        } else {
            // Each remembered call gets a reinvite with the unhold flag; the list is emptied
            // whatever the results.
            for (Integer callId : heldForGsm) {
                callReinvite(callId, true);
            }
            heldForGsm.clear();
        }
    }

    // ---- messages and presence ----

    public void sendMessage(String callee, String message, long accountId) {
        ABTOSipService.ToCall toCall = sanitizeSipUri(callee, accountId);
        // Failures, including an unknown account or blank callee, are only logged; the caller gets
        // no result.
        int status = toCall == null ? pjsuaConstants.PJ_EINVAL
                : pjsua.im_send(toCall.getPjsipAccountId(), toCall.getCallee(), "text/plain", message);
        if (status != pjsuaConstants.PJ_SUCCESS) {
            Log.e(THIS_FILE, pjsua.strerror("Cannot send message to " + callee, status));
        }
    }

    public void sendNotify(String callee, String text, long accountId, String contentType) {
        Log.w(THIS_FILE, "NOTIFY is not supported by this engine");
    }

    public int addBuddy(String buddyUri) {
        Log.w(THIS_FILE, "Presence is not supported by this engine");
        // PJSUA_INVALID_ID as the returned buddy id marks that nothing was added.
        return pjsuaConstants.PJSUA_INVALID_ID;
    }

    public void removeBuddy(String buddyUri) {
        Log.w(THIS_FILE, "Presence is not supported by this engine");
    }

    public void setPresence(SipManager.PresenceStatus presence, String statusText, long accountId) {
        Log.w(THIS_FILE, "Presence is not supported by this engine");
    }

    public void zrtpSASVerified(int callId) {
        Log.w(THIS_FILE, "ZRTP is not supported by this engine");
    }

    public void zrtpSASRevoke(int callId) {
        Log.w(THIS_FILE, "ZRTP is not supported by this engine");
    }

    // ---- media ----

    public void confAdjustTxLevel(int port, float level) {
        pjsua.conf_adjust_tx_level(port, level);
    }

    public void confAdjustRxLevel(int port, float level) {
        pjsua.conf_adjust_rx_level(port, level);
    }

    public long getRxTxLevel(int port) {
        long[] tx = new long[1];
        long[] rx = new long[1];
        pjsua.conf_get_signal_level(port, tx, rx);
        // rx and tx are packed into one long with rx from bit 8 up. Example: rx 100 and tx 40 give
        // 100 << 8 | 40 = 25640.
        return (rx[0] << 8) | tx[0];
    }

    public float getRxLevel(int port) {
        // Takes bits 8 to 15; for 25640 this gives 100/255, about 0.39.
        return ((getRxTxLevel(port) >> 8) & 0xff) / 255f;
    }

    public float getTxLevel(int port) {
        // Takes the low eight bits; for 25640 this gives 40/255, about 0.16.
        return (getRxTxLevel(port) & 0xff) / 255f;
    }

    public void setEchoCancellation(boolean on) {
        // On uses the stored echo tail length; off passes 0.
        pjsua.set_ec(on ? (int) service.getPrefs().getEchoCancellationTail() : 0, 0);
    }

    public void setSpeakerphoneOn(boolean on) {
        mediaManager.setSpeakerphoneOn(on);
    }

    public void setMicrophoneMute(boolean on) {
        mediaManager.setMicrophoneMute(on);
    }

    /** Remembered; Bluetooth audio is switched only while there is a call. */
    public void setBluetoothOn(boolean on) {
        bluetoothOn = on;
        // With no call an "on" is only remembered for callConfirmed; an "off" is applied at once.
        if (!calls.isEmpty() || !on) {
            mediaManager.setBluetoothOn(on);
        }
    }

    public void silenceRinger() {
        mediaManager.stopRing();
    }

    public void adjustStreamVolume(int stream, int direction, int flags) {
        mediaManager.adjustStreamVolume(stream, direction, flags);
    }

    public void setNoSnd() {
        pjsua.set_no_snd_dev();
    }

    public void setSnd() {
        pjsua.set_snd_dev(0, 0);
    }

    public boolean canRecord(int callId) {
        SipCallSession s = calls.get(callId);
        // Only confirmed calls without a recorder qualify, so a second start on the same call
        // fails.
        return s != null && s.callState == SipCallSession.STATE_CONFIRMED && !recorders.containsKey(callId);
    }

    /** Records the call (both directions) into a WAV file. */
    public void startRecording(int callId, String wavPath) {
        int[] id = new int[1];
        // A rejected call or a failed recorder create is logged and nothing is stored.
        if (!canRecord(callId) || pjsua.recorder_create(wavPath, id) != pjsuaConstants.PJ_SUCCESS) {
            Log.e(THIS_FILE, "Cannot record call " + callId + " to " + wavPath);
            return;
        }
        int port = pjsua.call_get_conf_port(callId);
        // The recorder takes both the call's port and slot 0, so the file holds the remote and the
        // local side; canRecord has just found the session read below.
        pjsua.conf_connect(port, id[0]);
        pjsua.conf_connect(0, id[0]);
        recorders.put(callId, id[0]);
        calls.get(callId).recording = true;
    }

    public void stopRecording(int callId) {
        // Also run by callEnded for calls never recorded: with no recorder stored, only the
        // session flag is cleared.
        Integer id = recorders.remove(callId);
        if (id != null) {
            pjsua.recorder_destroy(id);
        }
        SipCallSession s = calls.get(callId);
        if (s != null) {
            s.recording = false;
        }
    }

    /** Plays a WAV file into the call and to the local device. */
    public void playWaveFile(String wavPath, int callId, int loopCount) {
        int[] id = new int[1];
        int port = pjsua.call_get_conf_port(callId);
        // loopCount only chooses looping: any positive count loops, 0 or less plays once.
        if (port < 0 || pjsua.player_create(wavPath, loopCount > 0 ? 1 : 0, id) != pjsuaConstants.PJ_SUCCESS) {
            Log.e(THIS_FILE, "Cannot play " + wavPath + " into call " + callId);
            return;
        }
        // The old player is destroyed only after the new one was created, so a failed create
        // leaves the earlier playback running.
        stopPlaying(callId);
        // The file goes into the call and to slot 0, so the local user hears it too.
        pjsua.conf_connect(id[0], port);
        pjsua.conf_connect(id[0], 0);
        players.put(callId, id[0]);
    }

    public void stopPlaying(int callId) {
        // Also run by callEnded and playFinished; an absent player is ignored.
        Integer id = players.remove(callId);
        if (id != null) {
            pjsua.player_destroy(id);
        }
    }

    /** The call a finished player played into (the player is gone then), -1 if none. */
    int playFinished(int playerId) {
        // Search by value; stopPlaying removes the entry during the loop, which ConcurrentHashMap
        // iteration tolerates, and the loop returns right after.
        for (Map.Entry<Integer, Integer> e : players.entrySet()) {
            if (e.getValue() == playerId) {
                stopPlaying(e.getKey());
                return e.getKey();
            }
        }
        return -1;
    }
}
