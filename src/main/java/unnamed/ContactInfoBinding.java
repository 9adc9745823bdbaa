/*
 * Typed access to the contact detail screen: back and edit buttons, avatar, name and the list of
 * details, all from the contact_info layout. inflate creates the view and passes it to bind, and
 * bind wraps an existing root. The private constructor resolves each id once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/contact_info.
 */
public final class ContactInfoBinding implements ViewBinding {
    private final View rootView;
    public final Button btnBack;
    public final Button btnEdit;
    public final ImageView ivAvatar;
    public final TextView tvName;
    public final RecyclerView rvDetails;

    /**
     * requireViewById throws if the root lacks any of these ids, so the fields are non-null once
     * an instance exists.
     */
    private ContactInfoBinding(View rootView) {
        this.rootView = rootView;
        this.btnBack = ViewCompat.requireViewById(rootView, R.id.btnBack);
        this.btnEdit = ViewCompat.requireViewById(rootView, R.id.btnEdit);
        this.ivAvatar = ViewCompat.requireViewById(rootView, R.id.ivAvatar);
        this.tvName = ViewCompat.requireViewById(rootView, R.id.tvName);
        this.rvDetails = ViewCompat.requireViewById(rootView, R.id.rvDetails);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ContactInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.contact_info, parent, false);
        // parent may be null only while attachToParent is false, because this step calls addView
        // on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactInfoBinding bind(View rootView) {
        return new ContactInfoBinding(rootView);
    }
}
