package unnamed;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the chat screen: the number of the conversation, under the key "number".
 */
public class ChatArgs implements NavArgs {
    public final String number;

    public ChatArgs(String number) {
        this.number = number;
    }

    /**
     * Read by NavArgsLazy through reflection, so it keeps this exact name and form.
     */
    public static ChatArgs fromBundle(Bundle bundle) {
        // Set before reading so that parcelable values in the bundle resolve with this app's class
        // loader.
        bundle.setClassLoader(ChatArgs.class.getClassLoader());
        String number = bundle.getString("number");
        // A missing key also reads as null, so an absent key and a null value both throw here.
        if (number == null) {
            throw new IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.");
        }
        return new ChatArgs(number);
    }

    public String getNumber() {
        return this.number;
    }
}
