/*
 * Formats one call's details, read in a single call_get_info snapshot, as multi-line text; an id
 * the engine rejects gives a one-line "no such call" text instead.
 */
package org.welrivel.voip;

import org.welrivel.jni.pjsua;
import org.welrivel.jni.pjsuaConstants;
import org.welrivel.jni.pjsua_call_info;

public final class SipCalls {

    private SipCalls() {
    }

    /** A text dump of the engine's view of a call. */
    public static String dumpCallInfo(int callId) {
        pjsua_call_info info = new pjsua_call_info();
        if (pjsua.call_get_info(callId, info) != pjsuaConstants.PJ_SUCCESS) {
            return "Call " + callId + ": no such call";
        }
        // Role 1 is shown as incoming, any other role as outgoing.
        return "Call " + callId + " (account " + info.getAcc_id() + ", " + (info.getRole() == 1 ? "incoming" : "outgoing") + ")\n"
                + "  remote: " + info.getRemote_info() + " contact " + info.getRemote_contact() + "\n"
                + "  state: " + info.getState() + ", last status " + info.getLast_status() + " " + info.getLast_status_text() + "\n"
                + "  media: " + info.getMedia_status() + ", conference slot " + info.getConf_slot()
                + ", video streams " + info.getRem_vid_cnt() + "\n"
                + "  connected for " + info.getConnect_duration() + " s";
    }
}
