/*
 * Holds one call's fields as public values written directly, plus a few getters. The STATE_
 * constants number the call's progress from 0 to 6.
 */
package org.welrivel.api;

/** The state of one call as the SDK keeps it (updated from the engine's call info). */
public class SipCallSession {

    /**
     * The states rise in call order, which isBeforeConfirmed relies on when it compares numbers.
     */
    public static final int STATE_NULL = 0;
    public static final int STATE_CALLING = 1;
    public static final int STATE_INCOMING = 2;
    public static final int STATE_EARLY = 3;
    public static final int STATE_CONNECTING = 4;
    public static final int STATE_CONFIRMED = 5;
    public static final int STATE_DISCONNECTED = 6;

    public int callId = -1;
    public long accId = -1;
    public String remoteContact = "";
    public boolean incoming;
    public int callState = STATE_NULL;
    public int lastStatusCode;
    public String lastStatusComment = "";
    public boolean localHeld;
    public boolean remoteHeld;
    public boolean hasVideo;
    public boolean recording;
    public boolean localHangUp;
    /**
     * Set when the object is created, in milliseconds since the epoch.
     */
    public long callStart = System.currentTimeMillis();
    public long connectStart;

    public int getCallId() {
        return callId;
    }

    public boolean isIncoming() {
        return incoming;
    }

    /**
     * True for states 0 to 4. For example, STATE_EARLY (3) gives true and STATE_DISCONNECTED (6)
     * gives false.
     */
    public boolean isBeforeConfirmed() {
        return callState < STATE_CONFIRMED;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isLocalHeld() {
        return localHeld;
    }
}
