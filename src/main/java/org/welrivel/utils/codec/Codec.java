package org.welrivel.utils.codec;

/** The codecs the SDK can offer; sdp is "payload-type name/clock-rate" as it goes into the session description. */
public enum Codec {
    /**
     * The text before the space is the payload type and the rest is name/clock-rate. OPUS adds a
     * channel count after a second slash.
     */
    PCMU("0 PCMU/8000", false),
    PCMA("8 PCMA/8000", false),
    G722("9 G722/8000", false),
    GSM("3 GSM/8000", false),
    G729("18 G729/8000", false),
    G723("4 G723/8000", false),
    ILBC("97 iLBC/8000", false),
    speex_8000("98 speex/8000", false),
    G7221_16000("99 G7221/16000", false),
    SILK_8000("100 SILK/8000", false),
    OPUS("111 opus/48000/2", false),
    H264("96 H264/90000", true),
    H263("34 H263/90000", true),
    VP8("97 VP8/90000", true);

    public final String sdp;
    public final boolean video;

    Codec(String sdp, boolean video) {
        this.sdp = sdp;
        this.video = video;
    }

    /** The codec type key used for its stored priority. */
    public String getType() {
        // Decided by the video flag alone. applyConfig passes this together with name() to look up
        // the stored priority, so renaming a constant changes where its priority is stored.
        return video ? "video" : "audio";
    }
}
