/*
 * Typed access to the contacts screen: a normal toolbar with a search button, a search toolbar
 * with a close button and text field, the contact list, an empty-list block and a no-permission
 * block. inflate creates the view from the contacts layout and passes it to bind. The private
 * constructor resolves each id once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/contacts (which also holds btnMenu_contactsBase, looked up by ContactsFragment).
 */
public final class ContactsBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout llBaseToolbar;
    public final Button btnOpenSearch;
    public final LinearLayout llSearchToolbar;
    public final Button btnCloseSearch;
    public final EditText etSearch;
    public final RecyclerView rvList;
    public final EmptyListBinding lEmptyList;
    public final LinearLayout llNoPermission;

    /**
     * Every id is required. requireViewById throws if any is missing from the root, so no field is
     * ever null.
     */
    private ContactsBinding(View rootView) {
        this.rootView = rootView;
        this.llBaseToolbar = ViewCompat.requireViewById(rootView, R.id.llBaseToolbar);
        this.btnOpenSearch = ViewCompat.requireViewById(rootView, R.id.btnOpenSearch);
        this.llSearchToolbar = ViewCompat.requireViewById(rootView, R.id.llSearchToolbar);
        this.btnCloseSearch = ViewCompat.requireViewById(rootView, R.id.btnCloseSearch);
        this.etSearch = ViewCompat.requireViewById(rootView, R.id.etSearch);
        this.rvList = ViewCompat.requireViewById(rootView, R.id.rvList);
        // The empty-list view is an included layout, so its own binding is built from that
        // subtree, and its inner views are reached through lEmptyList.
        this.lEmptyList = EmptyListBinding.bind(ViewCompat.requireViewById(rootView, R.id.lEmptyList));
        this.llNoPermission = ViewCompat.requireViewById(rootView, R.id.llNoPermission);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ContactsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.contacts, parent, false);
        // parent is dereferenced only when attachToParent is true, so a null parent works only
        // without attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactsBinding bind(View rootView) {
        return new ContactsBinding(rootView);
    }
}
