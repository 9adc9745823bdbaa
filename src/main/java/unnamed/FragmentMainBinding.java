/*
 * Gives typed access to the main screen's bottom navigation and the frame the tab fragments are
 * placed in. inflate creates the layout and bind wraps an existing one; the constructor resolves
 * both views once and throws IllegalArgumentException when either id is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/fragment_main: the bottom tabs (menu/tabs_menu) and the container the tab fragments go in.
 */
public final class FragmentMainBinding implements ViewBinding {
    private final View rootView;
    public final BottomNavigationView bottomNav;
    public final FrameLayout tabContainer;

    private FragmentMainBinding(View rootView) {
        this.rootView = rootView;
        this.bottomNav = ViewCompat.requireViewById(rootView, R.id.bottomNav);
        this.tabContainer = ViewCompat.requireViewById(rootView, R.id.tabContainer);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        // parent must be non-null when attaching; otherwise it may be null and only supplies
        // layout parameters.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the new root, not parent, because the layout was inflated unattached.
        return bind(root);
    }

    public static FragmentMainBinding bind(View rootView) {
        return new FragmentMainBinding(rootView);
    }
}
