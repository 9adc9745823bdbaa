package org.welrivel.api;

/** The audio routing state of the phone. */
public class MediaState {
    public boolean isMicrophoneMute;
    public boolean isSpeakerphoneOn;
    public boolean isBluetoothScoOn;
    /**
     * Mute and speaker are assumed available by default; Bluetooth SCO defaults to unavailable.
     */
    public boolean canMicrophoneMute = true;
    public boolean canSpeakerphoneOn = true;
    public boolean canBluetoothSco;
}
