/* STAND-IN for the SDK's native pjsua engine (SWIG package org.welrivel.jni): signalling via JAIN-SIP (SipUa), media without sound. */
package org.welrivel.jni;

public enum pjmedia_type {
    /**
     * pjmedia also has APPLICATION and UNKNOWN.
     */
    PJMEDIA_TYPE_NONE, PJMEDIA_TYPE_AUDIO, PJMEDIA_TYPE_VIDEO
}
