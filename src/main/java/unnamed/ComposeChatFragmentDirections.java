/*
 * Builds the navigation action that opens a chat from the compose screen. The target number is
 * carried under the "number" argument key in a new Bundle each time getArguments is called.
 */
package unnamed;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import br.net.teltatix.vono_phone.R;

/**
 * Navigation actions of the compose screen.
 */
public class ComposeChatFragmentDirections {

    /**
     * Opens the chat with the given number.
     */
    public static ActionChat actionChat(String number) {
        return new ActionChat(number);
    }

    public static class ActionChat implements NavDirections {
        public final String number;

        public ActionChat(String number) {
            // Null is rejected at construction, so getArguments never stores a null number under
            // the key.
            if (number == null) {
                throw new IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.");
            }
            this.number = number;
        }

        @Override
        public int getActionId() {
            return R.id.action_chat;
        }

        @Override
        public Bundle getArguments() {
            // A new Bundle per call, so callers may add to it without changing later results.
            Bundle bundle = new Bundle();
            bundle.putString("number", this.number);
            return bundle;
        }

        public String getNumber() {
            return this.number;
        }
    }
}
