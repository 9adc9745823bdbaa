/* STAND-IN for the SDK's native pjsua engine (SWIG package org.welrivel.jni): signalling via JAIN-SIP (SipUa), media without sound. */
package org.welrivel.jni;

/** Stream statistics; with no media in the stand-in every counter stays 0. */
public class pjsua_stream_stat {
    private final pjmedia_rtcp_stat rtcp = new pjmedia_rtcp_stat();
    private final pjmedia_jb_state jbuf = new pjmedia_jb_state();

    public pjmedia_rtcp_stat getRtcp() {
        return rtcp;
    }

    public pjmedia_jb_state getJbuf() {
        return jbuf;
    }

    public static class pj_math_stat {
        long min, max, mean;
    }

    public static class pjmedia_rtcp_stream_stat {
        long pkt, loss;

        public long getPkt() {
            return pkt;
        }

        public long getLoss() {
            return loss;
        }
    }

    public static class pjmedia_rtcp_stat {
        private final pj_math_stat rtt = new pj_math_stat();
        private final pjmedia_rtcp_stream_stat rx = new pjmedia_rtcp_stream_stat();
        private final pjmedia_rtcp_stream_stat tx = new pjmedia_rtcp_stream_stat();

        public pj_math_stat getRtt() {
            return rtt;
        }

        public pjmedia_rtcp_stream_stat getRx() {
            return rx;
        }

        public pjmedia_rtcp_stream_stat getTx() {
            return tx;
        }
    }

    public static class pjmedia_jb_state {
        int minDelay, maxDelay, avgDelay, devDelay, burst, avgBurst;

        public int getMin_delay() {
            return minDelay;
        }

        public int getMax_delay() {
            return maxDelay;
        }

        public int getAvg_delay() {
            return avgDelay;
        }

        public int getDev_delay() {
            return devDelay;
        }

        public int getBurst() {
            return burst;
        }

        public int getAvg_burst() {
            return avgBurst;
        }
    }
}
