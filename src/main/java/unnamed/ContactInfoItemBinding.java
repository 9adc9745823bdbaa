/*
 * Typed access to one row of the contact detail list: a number label and its call button from
 * contact_info_item. Rows are created with inflate or wrapped with bind, and the constructor
 * resolves both ids once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/contact_info_item.
 */
public final class ContactInfoItemBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvNumber;
    public final Button btnCall;

    /**
     * A row view missing either id makes requireViewById throw here instead of leaving a null
     * field.
     */
    private ContactInfoItemBinding(View rootView) {
        this.rootView = rootView;
        this.tvNumber = ViewCompat.requireViewById(rootView, R.id.tvNumber);
        this.btnCall = ViewCompat.requireViewById(rootView, R.id.btnCall);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ContactInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.contact_info_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactInfoItemBinding bind(View rootView) {
        return new ContactInfoItemBinding(rootView);
    }
}
