/* STAND-IN for the SDK's native pjsua engine (SWIG package org.welrivel.jni): signalling via JAIN-SIP (SipUa), media without sound. */
package org.welrivel.jni;

/** The engine's callbacks (a SWIG director in the native build); all are called on the engine thread. */
public class Callback {
    public void on_reg_state(int accId) {
    }

    public void on_incoming_call(int accId, int callId, String remoteInfo) {
    }

    public void on_call_state(int callId) {
    }

    public void on_call_media_state(int callId) {
    }

    public void on_dtmf_digit(int callId, int digit) {
    }

    public void on_call_transfer_request(int callId, String destination) {
    }

    public void on_call_transfer_status(int callId, int statusCode, String statusText, int isFinal) {
    }

    public void on_pager(int accId, String from, String to, String contact, String mimeType, String body) {
    }

    public void on_notify(int accId, String body) {
    }

    public void on_play_finished(int playerId) {
    }
}
