/* STAND-IN for the SDK's native pjsua engine (SWIG package org.welrivel.jni): signalling via JAIN-SIP (SipUa), media without sound. */
package org.welrivel.jni;

/**
 * Fewer codes are listed here than in pjsip's pjsip_status_code, so swigToEnum in this stub throws
 * IllegalArgumentException for codes such as 302, which pjsip defines.
 */
public enum pjsip_status_code {
    PJSIP_SC_TRYING(100), PJSIP_SC_RINGING(180), PJSIP_SC_CALL_BEING_FORWARDED(181), PJSIP_SC_QUEUED(182),
    PJSIP_SC_PROGRESS(183), PJSIP_SC_OK(200), PJSIP_SC_ACCEPTED(202), PJSIP_SC_BAD_REQUEST(400),
    PJSIP_SC_UNAUTHORIZED(401), PJSIP_SC_FORBIDDEN(403), PJSIP_SC_NOT_FOUND(404), PJSIP_SC_METHOD_NOT_ALLOWED(405),
    PJSIP_SC_NOT_ACCEPTABLE(406), PJSIP_SC_PROXY_AUTHENTICATION_REQUIRED(407), PJSIP_SC_REQUEST_TIMEOUT(408),
    PJSIP_SC_GONE(410), PJSIP_SC_INTERVAL_TOO_BRIEF(423), PJSIP_SC_TEMPORARILY_UNAVAILABLE(480),
    PJSIP_SC_CALL_TSX_DOES_NOT_EXIST(481), PJSIP_SC_LOOP_DETECTED(482), PJSIP_SC_TOO_MANY_HOPS(483),
    PJSIP_SC_ADDRESS_INCOMPLETE(484), PJSIP_SC_BUSY_HERE(486), PJSIP_SC_REQUEST_TERMINATED(487),
    PJSIP_SC_NOT_ACCEPTABLE_HERE(488), PJSIP_SC_REQUEST_PENDING(491), PJSIP_SC_INTERNAL_SERVER_ERROR(500),
    PJSIP_SC_NOT_IMPLEMENTED(501), PJSIP_SC_BAD_GATEWAY(502), PJSIP_SC_SERVICE_UNAVAILABLE(503),
    PJSIP_SC_SERVER_TIMEOUT(504), PJSIP_SC_BUSY_EVERYWHERE(600), PJSIP_SC_DECLINE(603),
    PJSIP_SC_DOES_NOT_EXIST_ANYWHERE(604), PJSIP_SC_NOT_ACCEPTABLE_ANYWHERE(606);

    private final int code;

    pjsip_status_code(int code) {
        this.code = code;
    }

    public int swigValue() {
        return code;
    }

    /** As in SWIG: an unknown code throws IllegalArgumentException. */
    public static pjsip_status_code swigToEnum(int code) {
        for (pjsip_status_code c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        throw new IllegalArgumentException("No enum " + pjsip_status_code.class + " with value " + code);
    }
}
