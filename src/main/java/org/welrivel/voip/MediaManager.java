/*
 * Wraps the system AudioManager for call audio and plays the ringtone stored in the preferences.
 * Every AudioManager call is skipped when the system service came back null, so the getter then
 * returns a default MediaState and the setters do nothing. startRing and stopRing share the one
 * ringtone field under the object's lock, and startRing always stops any ringtone still held
 * before it starts another.
 */
package org.welrivel.voip;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import org.welrivel.api.MediaState;
import org.welrivel.utils.Log;
import org.welrivel.utils.PreferencesProviderWrapper;

/** The phone's side of the audio: the incoming-call ringtone and the audio routing through AudioManager. */
public class MediaManager {

    private static final String THIS_FILE = "MediaManager";
    private final Context context;
    private final AudioManager audioManager;
    private Ringtone ringtone;

    public MediaManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public MediaState getMediaState() {
        MediaState state = new MediaState();
        // Without an AudioManager the state keeps the defaults of a new MediaState.
        if (audioManager != null) {
            state.isMicrophoneMute = audioManager.isMicrophoneMute();
            state.isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            state.isBluetoothScoOn = audioManager.isBluetoothScoOn();
            state.canBluetoothSco = audioManager.isBluetoothScoAvailableOffCall();
        }
        return state;
    }

    public synchronized void startRing() {
        // Stopping first keeps a second incoming call from leaving an earlier ringtone playing
        // with no reference left to stop it.
        stopRing();
        String uri = new PreferencesProviderWrapper(context).getRingtone();
        try {
            ringtone = RingtoneManager.getRingtone(context, Uri.parse(uri));
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (RuntimeException e) {
            Log.w(THIS_FILE, "Cannot play ringtone " + uri, e);
        }
    }

    public synchronized void stopRing() {
        if (ringtone != null) {
            // Clearing the field makes a second stopRing do nothing.
            ringtone.stop();
            ringtone = null;
        }
    }

    /** In-communication audio mode while there is a call, normal otherwise. */
    public void setInCall(boolean inCall) {
        if (audioManager != null) {
            audioManager.setMode(inCall ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        }
    }

    public void setSpeakerphoneOn(boolean on) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    public void setMicrophoneMute(boolean on) {
        if (audioManager != null) {
            audioManager.setMicrophoneMute(on);
        }
    }

    public void setBluetoothOn(boolean on) {
        if (audioManager == null) {
            return;
        }
        // SCO is started or stopped first, then the routing flag is set to match.
        if (on) {
            audioManager.startBluetoothSco();
        } else {
            audioManager.stopBluetoothSco();
        }
        audioManager.setBluetoothScoOn(on);
    }

    public void adjustStreamVolume(int stream, int direction, int flags) {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(stream, direction, flags);
        }
    }
}
