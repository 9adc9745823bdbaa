/* STAND-IN for the SDK's native pjsua engine (SWIG package org.welrivel.jni): signalling via JAIN-SIP (SipUa), media without sound. */
package org.welrivel.jni;

public class pjmedia_rect_size {
    private final long w;
    private final long h;

    public pjmedia_rect_size(long w, long h) {
        this.w = w;
        this.h = h;
    }

    public long getW() {
        return w;
    }

    public long getH() {
        return h;
    }
}
