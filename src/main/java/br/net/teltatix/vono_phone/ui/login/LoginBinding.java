/*
 * Holds the login layout's views, each found by id once when the binding is built, so callers read
 * fields instead of calling findViewById. inflate creates the layout and hands its root to bind,
 * which runs the private constructor. bind can also wrap a root inflated elsewhere, and getRoot
 * returns that same root.
 */
package br.net.teltatix.vono_phone.ui.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/login.
 */
public final class LoginBinding implements ViewBinding {
    private final View rootView;
    public final EditText etServer;
    public final EditText etLogin;
    public final EditText etPassword;
    public final TextView tvError;
    public final Button btnSignIn;
    public final Button btnScan;
    public final Button btnAdvanced;

    /**
     * requireViewById throws IllegalArgumentException when an id is absent under rootView, so a
     * layout missing any of the seven views fails here rather than leaving a null field.
     */
    private LoginBinding(View rootView) {
        this.rootView = rootView;
        this.etServer = ViewCompat.requireViewById(rootView, R.id.etServer);
        this.etLogin = ViewCompat.requireViewById(rootView, R.id.etLogin);
        this.etPassword = ViewCompat.requireViewById(rootView, R.id.etPassword);
        this.tvError = ViewCompat.requireViewById(rootView, R.id.tvError);
        this.btnSignIn = ViewCompat.requireViewById(rootView, R.id.btnSignIn);
        this.btnScan = ViewCompat.requireViewById(rootView, R.id.btnScan);
        this.btnAdvanced = ViewCompat.requireViewById(rootView, R.id.btnAdvanced);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginBinding bind(View rootView) {
        return new LoginBinding(rootView);
    }
}
