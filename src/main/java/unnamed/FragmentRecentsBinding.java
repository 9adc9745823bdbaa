/*
 * Gives typed access to the recents tab: the more button, the recents list and the included
 * empty-list placeholder, which is wrapped in its own binding. inflate creates the layout and bind
 * wraps an existing one; the constructor resolves each view once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/fragment_recents (which also holds menu_button, looked up by RecentsFragment).
 */
public final class FragmentRecentsBinding implements ViewBinding {
    private final View rootView;
    public final Button ibMore;
    public final RecyclerView recentsList;
    public final EmptyListBinding lEmptyList;

    private FragmentRecentsBinding(View rootView) {
        this.rootView = rootView;
        this.ibMore = ViewCompat.requireViewById(rootView, R.id.ibMore);
        this.recentsList = ViewCompat.requireViewById(rootView, R.id.recentsList);
        // The include's root carries id lEmptyList, so the view found here becomes the root of the
        // nested binding.
        this.lEmptyList = EmptyListBinding.bind(ViewCompat.requireViewById(rootView, R.id.lEmptyList));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentRecentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.fragment_recents, parent, false);
        // parent must be non-null when attaching; otherwise it may be null and only supplies
        // layout parameters.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRecentsBinding bind(View rootView) {
        return new FragmentRecentsBinding(rootView);
    }
}
