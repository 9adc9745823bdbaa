/*
 * Gives typed access to the chats tab: its menu button, chat list, floating button and the
 * included empty-list placeholder, which is wrapped in its own binding. inflate creates the layout
 * and bind wraps an existing one; the constructor resolves each view once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/chats (the chats tab; the FAB has ScrollingFABBehavior).
 */
public final class FragmentChatsBinding implements ViewBinding {
    private final View rootView;
    public final ImageView menuButton;
    public final RecyclerView rvChats;
    public final EmptyListBinding lEmptyList;
    public final FloatingActionButton fabNewChat;

    private FragmentChatsBinding(View rootView) {
        this.rootView = rootView;
        this.menuButton = ViewCompat.requireViewById(rootView, R.id.menu_button);
        this.rvChats = ViewCompat.requireViewById(rootView, R.id.rvChats);
        // The include's root has id lEmptyList, so it is found here and passed to
        // EmptyListBinding, whose own lookup then matches that same view.
        this.lEmptyList = EmptyListBinding.bind(ViewCompat.requireViewById(rootView, R.id.lEmptyList));
        this.fabNewChat = ViewCompat.requireViewById(rootView, R.id.fabNewChat);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentChatsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.chats, parent, false);
        // parent must be non-null when attaching; otherwise it may be null and only supplies
        // layout parameters.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChatsBinding bind(View rootView) {
        return new FragmentChatsBinding(rootView);
    }
}
