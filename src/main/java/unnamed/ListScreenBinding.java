/*
 * View binding for a screen with an app bar, a button, a text input, an image button and a list
 * inside a LinearLayout root. inflate builds the layout, optionally adds it to the parent, then
 * bind looks up each child by id and fails fast if one is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarLayout appBar;
    public final Button button;
    public final EditText input;
    public final ImageButton actionButton;
    public final RecyclerView list;

    public ListScreenBinding(LinearLayout root, AppBarLayout appBar, Button button, EditText input, ImageButton actionButton, RecyclerView list) {
        this.root = root;
        this.appBar = appBar;
        this.button = button;
        this.input = input;
        this.actionButton = actionButton;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static ListScreenBinding bind(View view) {
        // id holds the id currently being looked up, so after the nested checks fall through it
        // names the first missing view.
        int id = 2131230808;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, 2131230808);
        if (appBar != null) {
            id = 2131230823;
            Button button = ViewBindings.findChildViewById(view, 2131230823);
            if (button != null) {
                id = 2131230921;
                EditText input = ViewBindings.findChildViewById(view, 2131230921);
                if (input != null) {
                    id = 2131230963;
                    ImageButton actionButton = ViewBindings.findChildViewById(view, 2131230963);
                    if (actionButton != null) {
                        id = 2131231157;
                        RecyclerView list = ViewBindings.findChildViewById(view, 2131231157);
                        if (list != null) {
                            // The root view itself is cast to LinearLayout; bind expects the root
                            // of this layout.
                            return new ListScreenBinding((LinearLayout) view, appBar, button, input, actionButton, list);
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        // Example: if the button is absent, the lookup stops there and the message carries the
        // button id's resource name; later views are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand below when attachToParent is true; bind then
        // validates it either way.
        View view = inflater.inflate(2131427384, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
}
