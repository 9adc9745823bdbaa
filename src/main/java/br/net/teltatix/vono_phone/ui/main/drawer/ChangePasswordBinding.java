/*
 * Holds the change-password layout's password field and save button, both found by id once.
 * inflate creates the layout and passes its root to bind, and getRoot returns that same root for
 * the fragment to show.
 */
package br.net.teltatix.vono_phone.ui.main.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/change_password.
 */
public final class ChangePasswordBinding implements ViewBinding {
    private final View rootView;
    public final EditText etPassword;
    public final Button btnSave;

    /**
     * requireViewById throws when etPassword or btnSave is missing under rootView, so the failure
     * shows when the binding is built.
     */
    private ChangePasswordBinding(View rootView) {
        this.rootView = rootView;
        this.etPassword = ViewCompat.requireViewById(rootView, R.id.etPassword);
        this.btnSave = ViewCompat.requireViewById(rootView, R.id.btnSave);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangePasswordBinding bind(View rootView) {
        return new ChangePasswordBinding(rootView);
    }
}
