/*
 * Gives typed access to the logs screen: a back button, a label for the current directory, the
 * file list, the included empty-list placeholder, a layout and a permission button. inflate
 * creates the layout and bind wraps an existing one. The constructor resolves every view once, so
 * the layout must hold all six ids.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/fragment_logs.
 */
public final class FragmentLogsBinding implements ViewBinding {
    private final View rootView;
    public final Button goBack;
    public final TextView currentDirTextView;
    public final RecyclerView recyclerview;
    public final EmptyListBinding lEmptyList;
    public final LinearLayout linearLayout;
    public final Button buttonPermission;

    private FragmentLogsBinding(View rootView) {
        this.rootView = rootView;
        this.goBack = ViewCompat.requireViewById(rootView, R.id.goBack);
        this.currentDirTextView = ViewCompat.requireViewById(rootView, R.id.currentDirTextView);
        this.recyclerview = ViewCompat.requireViewById(rootView, R.id.recyclerview);
        // The include's root carries id lEmptyList, so the view found here becomes the root of the
        // nested EmptyListBinding.
        this.lEmptyList = EmptyListBinding.bind(ViewCompat.requireViewById(rootView, R.id.lEmptyList));
        this.linearLayout = ViewCompat.requireViewById(rootView, R.id.linearLayout);
        this.buttonPermission = ViewCompat.requireViewById(rootView, R.id.buttonPermission);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentLogsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.fragment_logs, parent, false);
        // parent must be non-null when attaching; otherwise it may be null and only supplies
        // layout parameters.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLogsBinding bind(View rootView) {
        return new FragmentLogsBinding(rootView);
    }
}
