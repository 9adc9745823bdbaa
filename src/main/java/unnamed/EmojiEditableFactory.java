package unnamed;

import android.text.Editable;

/**
 * The Editable.Factory EmojiEditTextHelper sets on its EditText, one shared instance (emoji2's own is
 * package-private).
 */
public final class EmojiEditableFactory extends Editable.Factory {
    /**
     * Created eagerly; the field and getInstance return the same object.
     */
    public static final Editable.Factory INSTANCE = new EmojiEditableFactory();

    public static Editable.Factory getInstance() {
        return INSTANCE;
    }
}
