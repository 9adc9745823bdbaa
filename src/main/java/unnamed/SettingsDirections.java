package unnamed;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import br.net.teltatix.vono_phone.R;

/**
 * Navigation actions of the settings screen.
 */
public class SettingsDirections {

    /**
     * Opens the codecs screen: the audio codecs when isAudioOnly, else the video codecs.
     */
    public static ActionCodecs actionCodecs(boolean isAudioOnly) {
        return new ActionCodecs(isAudioOnly);
    }

    public static class ActionCodecs implements NavDirections {
        public final boolean isAudioOnly;

        public ActionCodecs(boolean isAudioOnly) {
            this.isAudioOnly = isAudioOnly;
        }

        @Override
        public int getActionId() {
            return R.id.action_codecs;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("audioOnly", this.isAudioOnly);
            return bundle;
        }
    }
}
