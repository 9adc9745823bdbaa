package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/keypad (included by dialer and dialer_sheet). Each key is a FrameLayout whose first child is the TextView with its digit.
 */
public final class KeypadBinding implements ViewBinding {
    private final View rootView;
    public final FrameLayout key1;
    public final FrameLayout key2;
    public final FrameLayout key3;
    public final FrameLayout key4;
    public final FrameLayout key5;
    public final FrameLayout key6;
    public final FrameLayout key7;
    public final FrameLayout key8;
    public final FrameLayout key9;
    public final FrameLayout key0;
    public final FrameLayout keyStar;
    public final FrameLayout keyHash;

    /**
     * keyStar is bound to the id dialpad_digit_double_prime and keyHash to dialpad_digit_pound;
     * all twelve keys must exist or construction throws.
     */
    private KeypadBinding(View rootView) {
        this.rootView = rootView;
        this.key1 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_1);
        this.key2 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_2);
        this.key3 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_3);
        this.key4 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_4);
        this.key5 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_5);
        this.key6 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_6);
        this.key7 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_7);
        this.key8 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_8);
        this.key9 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_9);
        this.key0 = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_0);
        this.keyStar = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_double_prime);
        this.keyHash = ViewCompat.requireViewById(rootView, R.id.dialpad_digit_pound);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent supplies the root's layout params even when not attached, and must not be null when
     * attachToParent is true.
     */
    public static KeypadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.keypad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KeypadBinding bind(View rootView) {
        return new KeypadBinding(rootView);
    }
}
