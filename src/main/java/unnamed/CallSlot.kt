package unnamed

import android.graphics.Point

/**
 * One call as CallManager keeps it, keyed by its SIP call id: who the other side is, and the
 * call's connection, hold, audio and video state.
 */
class CallSlot(number: String, incoming: Boolean, video: Boolean) {

    /** SIP call id given by the engine; -1 until the call is started or known. */
    var callId: Int = -1
    val info = Info(number)
    val state = State(incoming)
    val hold = Hold()
    val audio = Audio()
    val video = Video(video)

    /** An incoming call is inactive until it is answered; every other call is active. */
    fun isActive(): Boolean = !state.isIncoming || state.isConnected

    /**
     * An incoming call is never outgoing, even once connected.
     */
    fun isOutgoing(): Boolean = !state.isIncoming

    /**
     * On hold when either side has held it.
     */
    fun isOnHold(): Boolean = hold.isLocalHold || hold.isRemoteHold

    fun isVideo(): Boolean = video.isVideoCall

    /**
     * Used in logs; it shows the number but not the name.
     */
    override fun toString(): String = "CallSlot(callId=$callId, number=${info.number}, incoming=${state.isIncoming}, connected=${state.isConnected})"

    /** The caller's number, the name and photo found for it, and the status text shown. */
    class Info(val number: String) {
        var name: String? = null
        var photoUri: String? = null
        var displayNumber: String? = null
        var status: String? = null
        /** Time the call connected, in ms; 0 while not connected. */
        var connectedTime: Long = 0
    }

    class State(val isIncoming: Boolean) {
        /**
         * Stays false until the call connects. Together with isIncoming it decides isActive().
         */
        var isConnected: Boolean = false
    }

    class Hold {
        var isLocalHold: Boolean = false
        var isRemoteHold: Boolean = false
    }

    class Audio {
        var isMuted: Boolean = false
        var isSpeakerOn: Boolean = false
        var isPlaying: Boolean = false
        var isRecording: Boolean = false
        var recordPath: String? = null
    }

    /**
     * All three video flags start with the constructor's video value. For an audio call all are
     * false.
     */
    class Video(video: Boolean) {
        var isVideoCall: Boolean = video
        var isVideoEnabled: Boolean = video
        var isSendingVideo: Boolean = video
        var videoSize: Point? = null
    }

    companion object {
        /**
         * The same as the constructor. callId stays -1 until it is set.
         */
        fun create(number: String, incoming: Boolean, video: Boolean): CallSlot = CallSlot(number, incoming, video)
    }
}
