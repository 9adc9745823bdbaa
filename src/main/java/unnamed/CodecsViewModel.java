package unnamed;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the codecs screen (CodecsFragment names them its view model): "audioOnly", true
 * for the audio codecs, false for the video codecs; written by SettingsDirections.actionCodecs.
 */
public class CodecsViewModel implements NavArgs {
    public final boolean isAudioOnly;

    public CodecsViewModel(boolean isAudioOnly) {
        this.isAudioOnly = isAudioOnly;
    }

    public static CodecsViewModel fromBundle(Bundle bundle) {
        bundle.setClassLoader(CodecsViewModel.class.getClassLoader());
        return new CodecsViewModel(bundle.getBoolean("audioOnly", true));
    }

    public boolean isAudioOnly() {
        return this.isAudioOnly;
    }
}
