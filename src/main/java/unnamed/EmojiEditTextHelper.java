/*
 * Adds emoji handling to an EditText by wrapping its key listener and input connection and by
 * installing a text watcher and an editable factory. The outer helper forwards every call to the
 * EnabledEmojiHelper built in its constructor. That helper attaches its watcher and factory to the
 * EditText at once, so constructing the helper alone changes the field's behaviour.
 * EmojiHelperBase only declares the delegated methods, and each of them throws if called directly.
 */
package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.util.Preconditions;

public final class EmojiEditTextHelper {
    public final EmojiEditTextHelper.EmojiHelperBase mHelper;
    public int mMaxEmojiCount;
    public int mEmojiReplaceStrategy;

    public EmojiEditTextHelper(EditText editText, boolean useDefaultEmojiLongPress) {
        this.mMaxEmojiCount = Integer.MAX_VALUE;
        this.mEmojiReplaceStrategy = 0;
        Preconditions.checkNotNull(editText, "editText cannot be null");
        this.mHelper = new EmojiEditTextHelper.EnabledEmojiHelper(editText, useDefaultEmojiLongPress);
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return this.mHelper.wrapKeyListener(keyListener);
    }

    public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        // A null connection comes back as null without reaching the inner helper, which would
        // otherwise wrap it in an EmojiTextInputConnection.
        return inputConnection == null ? null : this.mHelper.wrapInputConnection(inputConnection, editorInfo);
    }

    public void setEnabled(boolean enabled) {
        this.mHelper.setEnabled(enabled);
    }
    public static class EnabledEmojiHelper extends EmojiHelperBase {
        public final EmojiTextWatcher mTextWatcher;
        public final EditText mEditText;

        public EnabledEmojiHelper(EditText editText, boolean useDefaultEmojiLongPress) {
            this.mEditText = editText;
            this.mTextWatcher = new EmojiTextWatcher(editText, useDefaultEmojiLongPress);
            this.mEditText.addTextChangedListener(mTextWatcher);
            // From here on, the Editable objects the EditText creates for its text come from
            // EmojiEditableFactory.
            this.mEditText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override
        public KeyListener wrapKeyListener(KeyListener keyListener) {
            // Already-wrapped and numeric listeners are returned as they are, null stays null, and
            // any other listener is wrapped once. Repeated calls therefore never stack
            // EmojiKeyListener layers; for example, a NumberKeyListener passes through unchanged.
            KeyListener wrapped;
            if (keyListener instanceof EmojiKeyListener) {
                wrapped = keyListener;
            } else if (keyListener == null) {
                wrapped = null;
            } else if (keyListener instanceof NumberKeyListener) {
                wrapped = keyListener;
            } else {
                wrapped = new EmojiKeyListener(keyListener);
            }

            return wrapped;
        }

        @Override
        public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            // As with key listeners, an existing EmojiTextInputConnection is returned as is rather
            // than being wrapped a second time.
            InputConnection wrapped = inputConnection instanceof EmojiTextInputConnection ? inputConnection : new EmojiTextInputConnection(this.mEditText, inputConnection, editorInfo);
            return wrapped;
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Enabling or disabling only toggles the text watcher; the wrapped listener and
            // connection stay in place.
            this.mTextWatcher.setEnabled(enabled);
        }
    }

    public static class EmojiHelperBase {
        public KeyListener wrapKeyListener(KeyListener keyListener) {
            throw null;
        }

        public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }
    }
}
