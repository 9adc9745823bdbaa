/*
 * Holds direct references to the chat screen's views, looked up once from the chat layout, so
 * callers read fields instead of searching the view tree. inflate creates the view and bind wraps
 * an existing root. Both end in the private constructor, which resolves every id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/chat.
 */
public final class ChatBinding implements ViewBinding {
    private final View rootView;
    public final Button btnBack;
    public final ImageView ivAvatar;
    public final TextView tvAvatarText;
    public final TextView tvName;
    public final RecyclerView rvChat;
    public final EditText etText;
    public final Button btnSend;

    /**
     * Each lookup uses requireViewById, so a root that lacks any of these ids throws here instead
     * of leaving a null field for later code to trip over.
     */
    private ChatBinding(View rootView) {
        this.rootView = rootView;
        this.btnBack = ViewCompat.requireViewById(rootView, R.id.btnBack);
        this.ivAvatar = ViewCompat.requireViewById(rootView, R.id.ivAvatar);
        this.tvAvatarText = ViewCompat.requireViewById(rootView, R.id.tvAvatarText);
        this.tvName = ViewCompat.requireViewById(rootView, R.id.tvName);
        this.rvChat = ViewCompat.requireViewById(rootView, R.id.rvChat);
        this.etText = ViewCompat.requireViewById(rootView, R.id.etText);
        this.btnSend = ViewCompat.requireViewById(rootView, R.id.btnSend);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.chat, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so parent may be null as long as no attach
            // is requested.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatBinding bind(View rootView) {
        return new ChatBinding(rootView);
    }
}
