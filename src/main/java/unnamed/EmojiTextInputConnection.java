/*
 * Wraps an editor's input connection so that deletions requested by the keyboard go to EmojiCompat
 * first and reach the wrapped connection only when EmojiCompat reports it did not handle them. The
 * delegate also updates the EditorInfo with EmojiCompat's settings during construction, but only
 * once EmojiCompat is configured. Edits act on the TextView's current editable text.
 */
package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextInputConnection extends InputConnectionWrapper {
    public final TextView view;
    public final EmojiTextInputConnection.EmojiDelegate delegate;

    public EmojiTextInputConnection(TextView view, InputConnection connection, EditorInfo info) {
        this(view, connection, info, new EmojiTextInputConnection.EmojiDelegate());
    }

    public EmojiTextInputConnection(TextView view, InputConnection connection, EditorInfo info, EmojiTextInputConnection.EmojiDelegate delegate) {
        // false makes the wrapper non-mutable, so the wrapped connection cannot be replaced later
        // through setTarget.
        super(connection, false);
        this.view = view;
        this.delegate = delegate;
        this.delegate.init(info);
    }

    public final Editable getEditableText() {
        return this.view.getEditableText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Short-circuit: when the delegate returns true the base deletion is skipped, so the same
        // text is not deleted twice.
        return this.delegate.deleteSurrounding(this, this.getEditableText(), beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return this.delegate.deleteSurrounding(this, this.getEditableText(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    public static class EmojiDelegate {
        public void init(EditorInfo info) {
            if (EmojiCompat.isConfigured()) {
                EmojiCompat.get().updateEditorInfo(info);
            }

        }

        public boolean deleteSurrounding(InputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
            return EmojiCompat.handleDeleteSurroundingText(connection, editable, beforeLength, afterLength, inCodePoints);
        }
    }
}
