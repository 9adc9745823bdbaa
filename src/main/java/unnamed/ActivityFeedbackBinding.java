/*
 * Gives typed access to the feedback form's views. inflate() builds the layout and bind() wraps an
 * existing root view. The private constructor looks up all seven child views once, so callers read
 * fields instead of searching the tree. Both inflate forms end in bind(), so every path resolves
 * the same views from one root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/activity_feedback.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
    private final View rootView;
    public final Button sendButton;
    public final Button cancelButton;
    public final EditText etFullName;
    public final EditText etEmail;
    public final EditText etFeedback;
    public final CheckBox trialCheckBox;
    public final RatingBar ratingBar;

    private ActivityFeedbackBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup throws if the layout lacks that id, so a missing view fails here at bind
        // time rather than later as a null field.
        this.sendButton = ViewCompat.requireViewById(rootView, R.id.sendButton);
        this.cancelButton = ViewCompat.requireViewById(rootView, R.id.cancelButton);
        this.etFullName = ViewCompat.requireViewById(rootView, R.id.etFullName);
        this.etEmail = ViewCompat.requireViewById(rootView, R.id.etEmail);
        this.etFeedback = ViewCompat.requireViewById(rootView, R.id.etFeedback);
        this.trialCheckBox = ViewCompat.requireViewById(rootView, R.id.trialCheckBox);
        this.ratingBar = ViewCompat.requireViewById(rootView, R.id.ratingBar);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null; the one-argument form passes null and
     * false, so it never reaches addView.
     */
    public static ActivityFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFeedbackBinding bind(View rootView) {
        return new ActivityFeedbackBinding(rootView);
    }
}
