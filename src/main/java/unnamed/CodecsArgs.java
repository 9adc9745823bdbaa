package unnamed;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the codecs screen: "audioOnly", true
 * for the audio codecs, false for the video codecs; written by SettingsDirections.actionCodecs.
 */
public class CodecsArgs implements NavArgs {
    public final boolean isAudioOnly;

    public CodecsArgs(boolean isAudioOnly) {
        this.isAudioOnly = isAudioOnly;
    }

    public static CodecsArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(CodecsArgs.class.getClassLoader());
        // A missing key falls back to true, so the audio codecs show by default.
        return new CodecsArgs(bundle.getBoolean("audioOnly", true));
    }

    public boolean isAudioOnly() {
        return this.isAudioOnly;
    }
}
