/* STAND-IN for the SDK's native pjsua engine (SWIG package org.welrivel.jni): signalling via JAIN-SIP (SipUa), media without sound. */
package org.welrivel.jni;

public class pjsua_acc_info {
    int status;
    String statusText = "";
    int expires = -1;

    public pjsip_status_code getStatus() {
        return pjsip_status_code.swigToEnum(status);
    }

    public String getStatus_text() {
        return statusText;
    }

    public int getExpires() {
        return expires;
    }
}
