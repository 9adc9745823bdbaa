/*
 * Gives typed access to the details screen of a recent call: the back button, avatar, name and
 * number labels, the call, video call and add contact buttons, and the list of calls. inflate
 * creates the layout and bind wraps an existing one. The constructor resolves every view once, so
 * the layout must hold all eight ids or binding throws IllegalArgumentException.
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
 * Binds layout/fragment_recent_info.
 */
public final class FragmentRecentInfoBinding implements ViewBinding {
    private final View rootView;
    public final Button backButton;
    public final ImageView avatarImage;
    public final TextView nameText;
    public final TextView numberText;
    public final Button callButton;
    public final Button videoCallButton;
    public final Button addContactButton;
    public final RecyclerView callsList;

    private FragmentRecentInfoBinding(View rootView) {
        this.rootView = rootView;
        this.backButton = ViewCompat.requireViewById(rootView, R.id.backButton);
        this.avatarImage = ViewCompat.requireViewById(rootView, R.id.avatarImage);
        this.nameText = ViewCompat.requireViewById(rootView, R.id.nameText);
        this.numberText = ViewCompat.requireViewById(rootView, R.id.numberText);
        this.callButton = ViewCompat.requireViewById(rootView, R.id.callButton);
        this.videoCallButton = ViewCompat.requireViewById(rootView, R.id.videoCallButton);
        this.addContactButton = ViewCompat.requireViewById(rootView, R.id.addContactButton);
        this.callsList = ViewCompat.requireViewById(rootView, R.id.callsList);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentRecentInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.fragment_recent_info, parent, false);
        // parent must be non-null when attaching; otherwise it may be null and only supplies
        // layout parameters.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the new root, not parent, because the layout was inflated unattached.
        return bind(root);
    }

    public static FragmentRecentInfoBinding bind(View rootView) {
        return new FragmentRecentInfoBinding(rootView);
    }
}
