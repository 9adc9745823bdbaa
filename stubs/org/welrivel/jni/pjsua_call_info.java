/* STAND-IN for the SDK's native pjsua engine (SWIG package org.welrivel.jni): signalling via JAIN-SIP (SipUa), media without sound. */
package org.welrivel.jni;

/** A snapshot of one call, filled by pjsua.call_get_info. */
public class pjsua_call_info {
    int id = -1;
    int accId = -1;
    int role;
    pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    int lastStatus;
    String lastStatusText = "";
    String remoteInfo = "";
    String remoteContact = "";
    pjsua_call_media_status mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
    int confSlot = -1;
    long connectDuration;
    int remVidCnt;

    public int getId() {
        return id;
    }

    public int getAcc_id() {
        return accId;
    }

    /** 0 = caller (UAC), 1 = callee (UAS). */
    public int getRole() {
        return role;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public int getLast_status() {
        return lastStatus;
    }

    public String getLast_status_text() {
        return lastStatusText;
    }

    public String getRemote_info() {
        return remoteInfo;
    }

    public String getRemote_contact() {
        return remoteContact;
    }

    public pjsua_call_media_status getMedia_status() {
        return mediaStatus;
    }

    public int getConf_slot() {
        return confSlot;
    }

    /** Seconds since the call was confirmed. */
    public long getConnect_duration() {
        return connectDuration;
    }

    public int getRem_vid_cnt() {
        return remVidCnt;
    }

    public long getMedia_cnt() {
        return mediaStatus == pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE ? 0 : 1 + remVidCnt;
    }
}
