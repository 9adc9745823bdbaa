/*
 * Drives the login screen's advanced settings in an unregistered app started as user 1013, through
 * its rows, dialogs, reset, theme toggle, codec list and log files. Each test checks the result in
 * AppPreferences, the SIP configuration or a real call's offer. settings() opens the screen, and
 * row() lays out the list so that helpers can find a row by its title. tearDown undoes the theme,
 * closes the far end and leaves SIP stopped, so that later tests start clean.
 */
package br.net.teltatix.vono_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.welrivel.sdk.AbtoPhone;
import org.welrivel.sdk.AbtoPhoneCfg;

import br.net.teltatix.vono_phone.testing.FarEnd;
import br.net.teltatix.vono_phone.testing.SipHost;
import br.net.teltatix.vono_phone.ui.MainActivity;
import br.net.teltatix.vono_phone.ui.login.LoginFragment;
import br.net.teltatix.vono_phone.ui.login.settings.SettingsFragment;
import br.net.teltatix.vono_phone.ui.login.settings.codecs.CodecsFragment;
import br.net.teltatix.vono_phone.ui.login.settings.logs.LogsFragment;
import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.LogsSource;
import unnamed.RegistrationState;
import unnamed.SipRegistrationManager;
import unnamed.ThemeManager;

/** The advanced settings, the codecs and the log files, reached from the login screen as 1013 (not registered). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by settings() or by a test's own start, and used to read string resources and the shown
     * screen.
     */
    private FragmentActivity activity;
    /**
     * Only the codec test creates a far end, so tearDown closes it only when it is non-null.
     */
    private FarEnd far;

    @After
    public void tearDown() {
        // Dark theme is a saved preference that outlives the test, so it is switched off and the
        // theme manager refreshed before the next test starts.
        AppPreferences.INSTANCE.setDarkTheme(false);
        ThemeManager.getInstance().refresh();
        if (far != null) {
            far.close();
        }
        TabsHost.stop();
    }

    private SettingsFragment settings() throws Exception {
        // Starting with registered false lands on the login screen, which holds the Advanced
        // button.
        activity = TabsHost.start("1013", false);
        LoginFragment login = (LoginFragment) TabsHost.screen(activity);
        TabsHost.click(login.getBinding().btnAdvanced);
        SettingsFragment s = (SettingsFragment) TabsHost.screen(activity);
        // Gives the settings list time to fill before rows are looked up.
        SipHost.idle(300);
        return s;
    }

    /** The settings row titled title (its OptionBinding root). */
    private static View row(SettingsFragment s, String title) {
        RecyclerView list = s.getBinding().recyclerView;
        // A RecyclerView only creates children for the area it lays out, so an 8000-pixel height
        // binds every row; a title that matches no row fails with an AssertionError.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String subtitle(SettingsFragment s, String title) {
        return ((TextView) row(s, title).findViewById(R.id.subtitle)).getText().toString();
    }

    private static AlertDialog openDialog(SettingsFragment s, String title) {
        // Robolectric records every dialog shown, so the dialog opened by the row's button is the
        // latest one.
        TabsHost.click(row(s, title).findViewById(R.id.button));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText field(Dialog dialog) {
        return find((ViewGroup) dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText find(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            EditText e = v instanceof EditText ? (EditText) v : v instanceof ViewGroup ? find((ViewGroup) v) : null;
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private static void ok(AlertDialog dialog) {
        TabsHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void timeoutChangedInItsDialogIsShownAndUsedByTheNextRegistration() throws Exception {
        SettingsFragment s = settings();
        String title = activity.getString(R.string.expire_timeout);
        AlertDialog dialog = openDialog(s, title);
        // 300 is the default expire timeout shown before any change.
        assertEquals("300", field(dialog).getText().toString());
        field(dialog).setText("120");
        ok(dialog);
        // The subtitle is refreshed after OK rather than at once, so the test waits for the new
        // value with its "ms." suffix.
        SipHost.await("new subtitle", () -> subtitle(s, title).equals("120 ms."));

        // Logging out and signing in again makes a new registration, whose account config must
        // carry the saved 120.
        TabsHost.click(s.getBinding().logoutButton);
        LoginFragment login = (LoginFragment) TabsHost.screen(activity);
        TabsHost.click(login.getBinding().btnSignIn);
        SipHost.await("registered", () -> SipRegistrationManager.getInstance().getRegistrationState().getValue() == RegistrationState.REGISTERED);
        AbtoPhoneCfg cfg = App.Companion.getApp().getAbtoPhone().getConfig();
        assertEquals(120, cfg.getAccountExpire(App.Companion.getApp().getAbtoPhone().getCurrentAccountId()));
    }

    @Test
    public void nonNumericTimeoutIsRefused() throws Exception {
        SettingsFragment s = settings();
        String title = activity.getString(R.string.register_timeout);
        AlertDialog dialog = openDialog(s, title);
        // The field drops the appended letter, so its text stays at the default 15000.
        field(dialog).getText().append("x");
        assertEquals("15000", field(dialog).getText().toString());
        field(dialog).getText().clear();
        // Confirming an empty field must leave the stored register timeout unchanged.
        ok(dialog);
        SipHost.idle(300);
        assertEquals("15000", AppPreferences.INSTANCE.getRegisterTimeout());
    }

    @Test
    public void networkTypeDialogSavesItsChoices() throws Exception {
        SettingsFragment s = settings();
        String title = activity.getString(R.string.network_type);
        AlertDialog dialog = openDialog(s, title);
        // Position 1 is checked; the saved list keeps entry 0 true and adds entry 1, and the
        // subtitle joins the two checked labels with a comma.
        dialog.getListView().performItemClick(null, 1, 1);
        ok(dialog);
        assertEquals("[true,true,false,false,false,false]", AppPreferences.INSTANCE.getNetworkTypeList());
        SipHost.await("subtitle", () -> subtitle(s, title).equals("Any network, Wi-Fi"));
    }

    @Test
    public void darkThemeRecreatesTheActivityDark() throws Exception {
        SettingsFragment s = settings();
        // Toggling dark theme finishes this activity and starts a new MainActivity; building that
        // activity from the started intent shows which theme it applies.
        TabsHost.click(row(s, activity.getString(R.string.dark_theme)).findViewById(R.id.toggle));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity dark = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(dark).callGetThemeResId());
    }

    @Test
    public void resetRestoresTheDefaults() throws Exception {
        SettingsFragment s = settings();
        String title = activity.getString(R.string.expire_timeout);
        // Non-default values are written straight into preferences, so reset has something to
        // undo.
        AppPreferences.INSTANCE.setExpireTimeout("77");
        AppPreferences.INSTANCE.setEnableIce(true);
        TabsHost.click(s.getBinding().resetButton);
        // Reset asks for confirmation, and only the positive button restores the defaults.
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        SipHost.await("default subtitle", () -> subtitle(s, title).equals("300 ms."));
        assertFalse(AppPreferences.INSTANCE.isEnableIce());
    }

    @Test
    public void codecsReorderedAndDisabledWhileSignedInAreTheNextCallsOffer() throws Exception {
        // The far end registers as 1014 before the app starts, so the call below has someone to
        // ring.
        far = new FarEnd("1014");
        activity = TabsHost.start("1013", true);
        // Loads the codec list the codec screen shows.
        SipRegistrationManager.getInstance().initCodecs();
        ((MainActivity) activity).openDrawer();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The drawer's settings item leads to the login screen, which holds the Advanced button.
        SipHost.idle(300);
        TabsHost.click(((LoginFragment) TabsHost.screen(activity)).getBinding().btnAdvanced);
        SettingsFragment s = (SettingsFragment) TabsHost.screen(activity);
        TabsHost.click(row(s, activity.getString(R.string.audio_codecs)).findViewById(R.id.button));
        CodecsFragment codecs = (CodecsFragment) TabsHost.screen(activity);
        assertEquals(activity.getString(R.string.codecs_title_audio), codecs.getBinding().titleText.getText().toString());
        RecyclerView list = codecs.getBinding().recyclerView;
        // The list's drag support is its first item decoration; its callback is read by reflection
        // so a drag can be made by calling onMove directly.
        ItemTouchHelper drag = (ItemTouchHelper) list.getItemDecorationAt(0);
        ItemTouchHelper.Callback cb = ReflectionHelpers.getField(drag, "mCallback");
        // Lays out the list so that view holders exist for adapter positions 0 and 1.
        TabsHost.row(list, 0);
        // PCMU, PCMA, G729: PCMA dragged above PCMU, then PCMU switched off.
        cb.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // After the move, position 1 holds PCMU, whose switch is turned off.
        TabsHost.click(TabsHost.row(list, 1).findViewById(R.id.toggle));

        activity.getOnBackPressedDispatcher().onBackPressed();
        SipHost.idle(300);
        TabsHost.click(((SettingsFragment) TabsHost.screen(activity)).getBinding().logoutButton);
        // Waits for the fresh registration that follows logout from the settings screen, before
        // the call is placed.
        SipHost.await("registered again", () -> SipRegistrationManager.getInstance().getRegistrationState().getValue() == RegistrationState.REGISTERED);
        AbtoPhone phone = App.Companion.getApp().getAbtoPhone();
        int call = phone.startCall("1014", phone.getCurrentAccountId());
        far.awaitState(FarEnd.State.INCOMING);
        phone.hangUp(call);
        // In the offer, payload type 8 (PCMA) now comes before 18 (G729), and 0 (PCMU) is gone;
        // 101 follows them.
        assertTrue(far.offer, far.offer.contains("m=audio ") && far.offer.contains(" RTP/AVP 8 18 101\r\n"));
    }

    @Test
    public void logFileIsListedAfterTheAppLoggedSharedThroughTheFileProviderAndDeletingRemovesIt() throws Exception {
        // File logging must be on before the app starts, or no app.log would exist to list.
        AppPreferences.INSTANCE.putBoolean("WRITE_LOGS_TO_FILE", true);
        SettingsFragment s = settings();
        // Writes one line so the log directory holds app.log when the logs screen loads.
        AppLogger.INSTANCE.log("settings test");
        // This row is found by its literal shown title, and the whole row is clicked rather than a
        // button inside it.
        TabsHost.click(row(s, "Arquivos de log"));
        LogsFragment logs = (LogsFragment) TabsHost.screen(activity);
        SipHost.idle(300);
        RecyclerView list = logs.getBinding().recyclerview;
        SipHost.await("log row", () -> list.getAdapter().getItemCount() == 1);
        View row = TabsHost.row(list, 0);
        assertEquals("app.log", ((TextView) row.findViewById(R.id.textview)).getText().toString());
        TabsHost.click(row.findViewById(R.id.menuButton));
        TabsHost.clickPopupItem(0);
        // The share is started wrapped in a chooser, so the real share intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared, shared.startsWith("content://br.net.teltatix.vono_phone.fileprovider/") && shared.endsWith("/app.log"));
        // The receiving app can only open the content URI if the intent grants read permission.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        TabsHost.click(row.findViewById(R.id.menuButton));
        // Popup item 2 deletes the file; the list, the file on disk and the empty-list view must
        // all agree.
        TabsHost.clickPopupItem(2);
        SipHost.await("deleted", () -> list.getAdapter().getItemCount() == 0);
        assertFalse(new File(LogsSource.getInstance().getLogsDirPath(), "app.log").exists());
        assertEquals(View.VISIBLE, logs.getBinding().lEmptyList.lEmptyList.getVisibility());
    }
}
