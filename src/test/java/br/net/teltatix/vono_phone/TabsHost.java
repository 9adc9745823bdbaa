package br.net.teltatix.vono_phone;

import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import br.net.teltatix.vono_phone.testing.RowsProvider;
import br.net.teltatix.vono_phone.testing.SipHost;
import br.net.teltatix.vono_phone.ui.main.MainFragment;
import unnamed.AppPreferences;
import unnamed.CallManager;
import unnamed.ContactsManager;
import unnamed.RegistrationState;
import unnamed.SipRegistrationManager;

/** Test support of the tab screens: the app started as a user opens it, its screens, taps, and a contacts provider. */
public final class TabsHost {
    private TabsHost() {
    }

    /** Launches MainActivity with user's account; registered: lands on the tabs once kamailio answers. */
    static FragmentActivity start(String user, boolean registered) throws Exception {
        // Manager singletons outlive each test's Application, so they are reset and rewired before
        // the activity starts.
        SipHost.newProcess();
        SipHost.startKamailio();
        SipHost.useAccount(user, SipHost.password(user));
        // Stored before launch, so the activity reads it as it starts.
        AppPreferences.INSTANCE.setRegistered(registered);
        AppPreferences.INSTANCE.setCheckBatterySave(true);
        FragmentActivity activity = (FragmentActivity) StartApp.launch();
        if (registered) {
            // Only a registered start waits; an unregistered one returns as soon as the activity
            // is up.
            SipHost.await("registered", () -> SipRegistrationManager.getInstance().getRegistrationState().getValue() == RegistrationState.REGISTERED);
        }
        return activity;
    }

    /** Leaves SIP unregistered and destroyed for the next test. */
    static void stop() {
        // Calls are hung up and their events run on the main looper for 300 ms before registration
        // is torn down.
        CallManager.getInstance().hangUpAllCalls();
        SipHost.idle(300);
        SipRegistrationManager sip = SipRegistrationManager.getInstance();
        // A registered manager is unregistered and awaited; any other state is destroyed at once.
        if (sip.getRegistrationState().getValue() == RegistrationState.REGISTERED) {
            sip.unregister();
            SipHost.await("unregistered", () -> sip.getRegistrationState().getValue() == RegistrationState.UNREGISTERED);
        } else {
            sip.destroy();
        }
    }

    /** The destination shown by the nav host. */
    static Fragment screen(FragmentActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the destination currently shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a bottom tab and returns the tab fragment shown. */
    static Fragment tab(FragmentActivity activity, int menuId) {
        MainFragment main = (MainFragment) screen(activity);
        main.getBinding().bottomNav.findViewById(menuId).performClick();
        SipHost.idle(300);
        // Tab fragments are tagged with the decimal string of their menu id.
        return main.getChildFragmentManager().findFragmentByTag(String.valueOf(menuId));
    }

    /** The row at position of a list laid out as on screen. */
    public static View row(RecyclerView list, int position) {
        // A list that was never measured and laid out has no view holders, so rows are laid out at
        // a fixed 720x1280 size first.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View view) {
        view.performClick();
        SipHost.idle(300);
    }

    /** Taps the item at position of the popup menu on screen. */
    static void clickPopupItem(int position) {
        // A popup menu is a separate window outside the activity's view tree, so every root view
        // of WindowManagerGlobal is searched.
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(TabsHost.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.callInstanceMethod(global, "getWindowViews");
        ListView list = null;
        for (View v : views) {
            ListView found = find(v);
            // The last window holding a ListView wins over earlier ones.
            list = found != null ? found : list;
        }
        list.performItemClick(null, position, 0);
        SipHost.idle(300);
    }

    /**
     * Depth-first; returns the first ListView met, or null when the tree has none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Puts contacts (id, name, number...) into a contacts provider the way ContactRepository reads it, and reloads them. */
    static void contacts(Object[]... contacts) {
        // A new provider is registered under the contacts authority on each call, replacing
        // earlier rows.
        Contacts provider = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        for (Object[] c : contacts) {
            // Values follow the column order the reader asks for. For example, {7, "A", "1012",
            // "1013"} gives one name row and two phone rows, all with id 7.
            provider.rows.add(new Object[]{c[0], c[0], ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, c[1], null, null, null});
            for (int i = 2; i < c.length; i++) {
                provider.rows.add(new Object[]{c[0], c[0], ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, c[i], 2, null, null});
            }
        }
        // The app reloads from the provider, and the main looper runs so that the reload is
        // delivered.
        ContactsManager.Companion.getInstance().updateContacts();
        SipHost.idle(300);
    }

    /** The device's contacts data as ContactsContract.Data rows. */
    public static final class Contacts extends RowsProvider {
        final List<Object[]> rows = new ArrayList<>();

        @Override
        protected List<Object[]> rows() {
            return rows;
        }
    }
}
