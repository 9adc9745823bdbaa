/*
 * Drives MainActivity with Robolectric against the local SIP server, starting with no stored login
 * or domain so each test begins on the login form. Helpers launch the activity, sign in either
 * through the form or straight from preferences, wait on SipRegistrationManager's state and find
 * resumed fragments in nested managers. leave() unregisters only while a registration or an active
 * phone remains, and resets the theme to light, because preferences and managers carry over into
 * the next test.
 */
package br.net.teltatix.vono_phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welrivel.sdk.AbtoPhone;

import br.net.teltatix.vono_phone.App;
import br.net.teltatix.vono_phone.R;
import br.net.teltatix.vono_phone.common.ui.dialogs.DialogLoading;
import br.net.teltatix.vono_phone.common.ui.dialogs.LoadingDialog;
import br.net.teltatix.vono_phone.testing.SipHost;
import br.net.teltatix.vono_phone.ui.call.FeedbackActivity;
import br.net.teltatix.vono_phone.ui.login.CaptureActivityPortrait;
import br.net.teltatix.vono_phone.ui.login.LoginBinding;
import br.net.teltatix.vono_phone.ui.login.LoginFragment;
import br.net.teltatix.vono_phone.ui.main.drawer.AboutFragment;
import br.net.teltatix.vono_phone.ui.main.drawer.ChangeNameFragment;
import br.net.teltatix.vono_phone.ui.main.drawer.ChangePasswordFragment;
import br.net.teltatix.vono_phone.ui.main.MainFragment;
import br.net.teltatix.vono_phone.ui.main.drawer.ThemeFragment;
import br.net.teltatix.vono_phone.ui.main.helpers.ViewStatus;
import br.net.teltatix.vono_phone.ui.main.tabs.KeyPadFragment;
import unnamed.AppPreferences;
import unnamed.RegistrationState;
import unnamed.SipRegistrationManager;
import unnamed.ThemeManager;

/** Log in (typed or scanned), the drawer header, lock and logout, the drawer's screens; users 1009-1010. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndDrawerTest {
    /**
     * Set by launch(); the drawer, header and fragment lookups all read from it.
     */
    private MainActivity main;

    @Before
    public void host() {
        SipHost.newProcess();
        SipHost.startKamailio();
        SipHost.startProcess();
        SipHost.bindSdkService();
        // No account yet; push and proxy off (the fixed proxies are never contacted), a free local SIP port.
        SipHost.useAccount("", "");
        AppPreferences.INSTANCE.setDomain("");
        AppPreferences.INSTANCE.setCheckBatterySave(true);
    }

    /**
     * Unregistering runs only while the state is not UNREGISTERED or the phone is still active.
     * The dark-theme preference and ThemeManager are reset because the theme test changes both and
     * they outlive the test.
     */
    @After
    public void leave() {
        SipRegistrationManager sip = SipRegistrationManager.getInstance();
        sip.setDestroyCallback(null);
        if (sip.getRegistrationState().getValue() != RegistrationState.UNREGISTERED || App.Companion.getApp().getAbtoPhone().isActive()) {
            sip.unregister();
            SipHost.await("unregistered", () -> sip.getRegistrationState().getValue() == RegistrationState.UNREGISTERED);
        }
        AppPreferences.INSTANCE.setDarkTheme(false);
        ThemeManager.getInstance().refresh();
    }

    /**
     * Idling 200 ms lets the first screen's fragments settle before the lookups.
     */
    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SipHost.idle(200);
    }

    /**
     * Skips the form: stores the credentials and the registered flag, launches, then waits for
     * REGISTERED.
     */
    private void signedIn(String user) {
        SipHost.useAccount(user, SipHost.password(user));
        AppPreferences.INSTANCE.setRegistered(true);
        launch();
        awaitState(RegistrationState.REGISTERED);
    }

    /**
     * The state's name doubles as the label in the timeout message.
     */
    private static void awaitState(RegistrationState state) {
        SipHost.await(state.name(), () -> SipRegistrationManager.getInstance().getRegistrationState().getValue() == state);
    }

    /**
     * Idles 100 ms so pending transactions run first, then fails the test if no resumed fragment
     * of that type exists.
     */
    private <F extends Fragment> F shown(Class<F> type) {
        SipHost.idle(100);
        F f = find(main.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " shown", f);
        return f;
    }

    /**
     * Depth-first through child managers; a fragment that is not resumed is skipped even if its
     * type matches.
     */
    private static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            F child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The status view in the drawer header; its binding holds the status and account texts the
     * tests read.
     */
    private ViewStatus header() {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.sip_status);
    }

    /**
     * Locked closed while signed out and unlocked once registered, as the first test checks.
     */
    private int lockMode() {
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START);
    }

    /**
     * Opens the drawer, runs the menu item as a tap would, then idles 200 ms for the new screen.
     */
    private void drawerItem(int id) {
        main.openDrawer();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        SipHost.idle(200);
    }

    private static void signIn(LoginBinding form, String server, String user, String password) {
        form.etServer.setText(server);
        form.etLogin.setText(user);
        form.etPassword.setText(password);
        form.btnSignIn.performClick();
    }

    @Test
    public void typedLoginRegistersOpensTheKeypadShowsStateInHeaderUnlocksDrawerAndLogoutLocksIt() {
        launch();
        LoginFragment login = shown(LoginFragment.class);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lockMode());

        // The server, user and password match what SipHost.password gives for 1009, so the server
        // accepts them.
        signIn(login.getBinding(), "127.0.0.1", "1009", "secret1009");
        awaitState(RegistrationState.REGISTERED);
        shown(KeyPadFragment.class);
        assertEquals("Registrado", header().binding.tvStatus.getText().toString());
        // The account line joins the user and the domain with a newline.
        assertEquals("Ramal: 1009\nDomínio: 127.0.0.1", header().binding.tvAccount.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, lockMode());

        // The logout button lives in the drawer, so the drawer is opened first.
        main.openDrawer();
        main.findViewById(R.id.logout_btn).performClick();
        awaitState(RegistrationState.UNREGISTERED);
        SipHost.idle(200);
        assertEquals("Não registrado", header().binding.tvStatus.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lockMode());
        shown(LoginFragment.class);
    }

    @Test
    public void logoutFromEveryOtherTabReturnsToTheLogin() {
        // Each round signs in again, because the previous round's logout leaves the app on the
        // login form.
        for (int tab : new int[]{R.id.menu_recents, R.id.menu_contacts, R.id.menu_call_logs}) {
            signedIn("1009");
            MainFragment tabs = shown(MainFragment.class);
            // Going to the tab, over to chats and back checks that switching hides the other tab's
            // fragment rather than dropping it; each tab's fragment is tagged with its menu id.
            tabs.getBinding().bottomNav.findViewById(tab).performClick();
            tabs.getBinding().bottomNav.findViewById(R.id.menu_chats).performClick();
            tabs.getBinding().bottomNav.findViewById(tab).performClick();
            SipHost.idle(200);
            assertTrue(tabs.getChildFragmentManager().findFragmentByTag(String.valueOf(tab)).isVisible());
            assertTrue(tabs.getChildFragmentManager().findFragmentByTag(String.valueOf(R.id.menu_chats)).isHidden());

            main.openDrawer();
            main.findViewById(R.id.logout_btn).performClick();
            awaitState(RegistrationState.UNREGISTERED);
            shown(LoginFragment.class);
        }
    }

    /** A loading request made while the screen is paused shows on resume; a progress dialog dismissed before a pause stays hidden. */
    @Test
    public void loadingDialogsFollowThePauseAndResumeOfTheirScreen() {
        launch();
        LoadingDialog loading = new LoadingDialog(main);
        // Order matters here: show is called while paused, so only onResume can bring the dialog
        // up.
        loading.onPause();
        loading.show(R.string.sip_unregistered);
        loading.onResume();
        assertTrue(loading.dialog != null && loading.dialog.isShowing());
        loading.hide();

        DialogLoading progress = new DialogLoading();
        progress.progressDialog = new ProgressDialog(main);
        progress.progressDialog.show();
        // A pause and resume while showing keeps the dialog shown. Once it is dismissed, a later
        // pause and resume must not bring it back.
        progress.onPause();
        progress.onResume();
        assertTrue(progress.progressDialog.isShowing());
        progress.progressDialog.dismiss();
        progress.onPause();
        progress.onResume();
        assertFalse(progress.progressDialog.isShowing());
    }

    @Test
    public void wrongPasswordShowsTheErrorKeepsTheFormAndTheRightOneThenRegisters() {
        launch();
        LoginBinding form = shown(LoginFragment.class).getBinding();
        // An empty server is rejected in the form itself: the error shows at once with no wait,
        // and no registration starts.
        signIn(form, "", "1010", "secret1010");
        assertEquals(View.VISIBLE, form.tvError.getVisibility());
        assertEquals(RegistrationState.UNREGISTERED, SipRegistrationManager.getInstance().getRegistrationState().getValue());

        signIn(form, "127.0.0.1", "1010", "wrong");
        SipHost.await("error shown", () -> form.tvError.getVisibility() == View.VISIBLE);
        // Idling 300 ms after the error lets any later state change appear before the asserts.
        SipHost.idle(300);
        assertTrue(form.tvError.getText().toString(), form.tvError.getText().toString().contains("Erro"));
        assertEquals("wrong", form.etPassword.getText().toString());
        assertEquals("1010", form.etLogin.getText().toString());
        // A failed sign-in leaves the registered flag unset and keeps the typed fields.
        assertEquals(false, AppPreferences.INSTANCE.isRegistered());

        // Only the password is corrected; the server and login stay from the failed try.
        form.etPassword.setText("secret1010");
        form.btnSignIn.performClick();
        awaitState(RegistrationState.REGISTERED);
        assertEquals(View.GONE, form.tvError.getVisibility());
        shown(KeyPadFragment.class);
    }

    /** With the default SIP port each sign-in restarts the stack on a new port: it must not register the failed password again. */
    @Test
    public void rightPasswordAfterAWrongOneOnTheDefaultSipPortOpensTheKeypadWithNoError() {
        // Replaces the free port stored by host(), so this test runs with the default port
        // setting.
        AppPreferences.INSTANCE.putString("SIP_PORT", "0");
        launch();
        LoginBinding form = shown(LoginFragment.class).getBinding();
        signIn(form, "127.0.0.1", "1010", "wrong");
        SipHost.await("error shown", () -> form.tvError.getVisibility() == View.VISIBLE);

        signIn(form, "127.0.0.1", "1010", "secret1010");
        awaitState(RegistrationState.REGISTERED);
        shown(KeyPadFragment.class);
        assertEquals(View.GONE, form.tvError.getVisibility());
    }

    @Test
    public void scanButtonOpensThePortraitScannerAndAScannedSipUriFillsTheForm() {
        launch();
        LoginFragment login = shown(LoginFragment.class);
        login.getBinding().btnScan.performClick();
        // The scanner is started for a result; the shadow keeps its intent so a result can be
        // delivered back to it.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivityPortrait.class.getName(), scan.getComponent().getClassName());

        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "sip:1010:secret1010@127.0.0.1:5060"));
        SipHost.idle(100);
        LoginBinding form = login.getBinding();
        assertEquals("1010", form.etLogin.getText().toString());
        assertEquals("secret1010", form.etPassword.getText().toString());
        assertEquals("127.0.0.1:5060", form.etServer.getText().toString());

        // A URI that is not sip: leaves the fields from the earlier scan unchanged.
        login.fillFromUri("https://example.com/1011");
        assertEquals("1010", form.etLogin.getText().toString());
        assertEquals("127.0.0.1:5060", form.etServer.getText().toString());
    }

    @Test
    public void drawerAboutShowsVersionAndOpensFeedback() {
        signedIn("1009");
        drawerItem(R.id.nav_about);
        AboutFragment about = shown(AboutFragment.class);
        assertTrue(about.getBinding().tvVersion.getText().length() > 0);
        about.getBinding().btnFeedback.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        // Building the feedback screen from the started intent checks that it sets up with that
        // intent.
        Robolectric.buildActivity(FeedbackActivity.class, next).setup();

        // The settings item brings up the login form even while signed in.
        drawerItem(R.id.nav_settings);
        shown(LoginFragment.class);
    }

    @Test
    public void drawerThemeChooserStoresDarkAndRestartsTheMainScreen() {
        signedIn("1009");
        drawerItem(R.id.nav_theme);
        ThemeFragment theme = shown(ThemeFragment.class);
        theme.getBinding().rbDark.performClick();
        assertTrue(AppPreferences.INSTANCE.isDarkTheme());
        assertTrue(ThemeManager.getInstance().isDarkMode());
        // Picking dark stores the preference, switches ThemeManager and finishes this MainActivity
        // after starting a new one.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerChangePasswordStoresItAndRegistersAgainWithIt() {
        signedIn("1010");
        drawerItem(R.id.nav_change_password);
        ChangePasswordFragment change = shown(ChangePasswordFragment.class);
        // The form opens filled with the stored password.
        assertEquals("secret1010", change.getBinding().etPassword.getText().toString());
        change.getBinding().etPassword.setText("not-the-password");
        change.getBinding().btnSave.performClick();
        // The new password is stored before registration is retried; the retry then ends in ERROR,
        // and the header shows the server's 401 answer.
        assertEquals("not-the-password", AppPreferences.INSTANCE.getPassword());
        awaitState(RegistrationState.ERROR);
        SipHost.await("401 in the header", () -> header().binding.tvStatus.getText().toString().contains("401"));

        // Saving the right password registers again without a new sign-in through the login form.
        drawerItem(R.id.nav_change_password);
        change = shown(ChangePasswordFragment.class);
        change.getBinding().etPassword.setText("secret1010");
        change.getBinding().btnSave.performClick();
        awaitState(RegistrationState.REGISTERED);
    }

    @Test
    public void drawerChangeNameGivesTheAccountTheDisplayName() {
        signedIn("1010");
        drawerItem(R.id.nav_change_name);
        ChangeNameFragment change = shown(ChangeNameFragment.class);
        change.getBinding().etName.setText("Alice");
        change.getBinding().btnSave.performClick();
        awaitState(RegistrationState.REGISTERED);
        AbtoPhone phone = App.Companion.getApp().getAbtoPhone();
        // The name reaches the SDK's config for the current account as well as the preferences.
        assertEquals("Alice", phone.getConfig().getAccount(phone.getCurrentAccountId()).display_name);
        assertEquals("Alice", AppPreferences.INSTANCE.getDisplayName());
    }
}
