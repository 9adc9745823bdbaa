/*
 * Watches an EditText and, after each edit that does not shrink the text, has EmojiCompat add
 * emoji spans over the inserted range in place. The enabled flag is read on every change, so
 * setEnabled takes effect from the next edit.
 */
package unnamed;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Runs EmojiCompat over text typed into an EditText while enabled and EmojiCompat is loaded (used by
 * EmojiEditTextHelper; emoji2's own is package-private).
 */
public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public final boolean expectInitializedEmojiCompat;
    public boolean enabled = true;

    public EmojiTextWatcher(EditText editText, boolean expectInitializedEmojiCompat) {
        this.editText = editText;
        this.expectInitializedEmojiCompat = expectInitializedEmojiCompat;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        // isConfigured is checked before EmojiCompat.get(), which throws when EmojiCompat was
        // never configured; edit-mode previews are skipped as well.
        if (editText.isInEditMode() || !enabled || !EmojiCompat.isConfigured()) {
            return;
        }
        // Deletions are skipped, and the text must be Spannable because the spans go into it. For
        // example, typing "ab" at index 3 gives start 3 and after 2, so the range 3..5 is
        // processed.
        if (before <= after && text instanceof Spannable
                && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            EmojiCompat.get().process(text, start, start + after);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
