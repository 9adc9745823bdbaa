/* STAND-IN for the SDK's native pjsua engine (SWIG package org.welrivel.jni): signalling via JAIN-SIP (SipUa), media without sound. */
package org.welrivel.jni;

public interface pjsuaConstants {
    int PJ_SUCCESS = 0;
    int PJ_TRUE = 1;
    int PJ_FALSE = 0;
    int PJSUA_INVALID_ID = -1;
    int PJ_EUNKNOWN = 70001;
    int PJ_EINVAL = 70004;
    int PJ_ENOTFOUND = 70006;
    int PJ_ETOOMANY = 70010;
    int PJ_EINVALIDOP = 70013;
}
