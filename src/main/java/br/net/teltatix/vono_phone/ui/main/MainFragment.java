/*
 * Hosts the main tab screen and runs the start-up checks that follow registration. onInitialize
 * always creates the TabsManager. When AppPreferences reports the app as registered, it also
 * records the activity with ActivityTracker, starts the permission flow and warns when the Telecom
 * framework is enabled but its phone account is off. The permission flow always ends in
 * showBatteryOptimizationSettings, whether permissions were already granted, granted now or
 * denied. setupViews, onResume and selectTab all read tabsManager, so onInitialize must assign it
 * before any of them runs; reading it unassigned throws UninitializedPropertyAccessException.
 */
package br.net.teltatix.vono_phone.ui.main;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import br.net.teltatix.vono_phone.R;
import br.net.teltatix.vono_phone.ui.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.BaseFragment;
import unnamed.BatteryOptimizationHelper;
import unnamed.FragmentMainBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.PermissionHelper;
import unnamed.SipRegistrationManager;
import unnamed.TabsManager;
import unnamed.TelecomCallManager;
import kotlin.Unit;

public final class MainFragment extends BaseFragment<FragmentMainBinding> {
    /**
     * Keyed by integer ids; its only use here is being emptied by clearViewCache when the view is
     * destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public TabsManager tabsManager;

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public FragmentMainBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentMainBinding binding = FragmentMainBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        return binding;
    }

    @Override
    public void onInitialize() {
        // Assigned before the registration check so that the tab methods still find a manager when
        // the app is not registered.
        this.tabsManager = new TabsManager(this);
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        // Unregistered: skip permissions, battery prompt and the Telecom warning; onResume then
        // sends the user to settings.
        if (!appPreferences.isRegistered()) {
            return;
        }

        ActivityTracker.Companion.getInstance().setActivity(getActivity());

        requestAllPermissions();

        // Telecom framework is enabled but the phone account is not active
        if (appPreferences.isEnableTelecomFramework()) {
            TelecomCallManager tm = TelecomCallManager.Companion.getInstance();
            if (!tm.isAccountEnabled()) {
                // Positive opens the phone-account settings, negative turns the preference off and
                // unregisters the account, and neutral only dismisses the dialog.
                new AlertDialog.Builder(requireContext())
                        .setMessage("\nSe você deseja usar o Android Telecom Framework, precisa ativar sua conta de telefone.")
                        .setPositiveButton("Open Settings", (dialog, which) -> openTelecomSettings(dialog, which))
                        .setNegativeButton("Disable", (dialog, which) -> disableTelecom(dialog, which))
                        .setNeutralButton("Cancel", null)
                        .show();
            }
        }
    }

    /**
     * Checks the full permission set at once: if every permission is already granted it goes
     * straight to the battery step. Otherwise it installs both callbacks and then asks the helper
     * to request them from this fragment.
     */
    public final void requestAllPermissions() {
        PermissionHelper helper = PermissionHelper.INSTANCE;
        if (helper.arePermissionsGranted(helper.getAllPermissions())) {
            showBatteryOptimizationSettings();
            return;
        }
        // Grant and deny callbacks do the same thing, so a refusal does not stop the battery
        // prompt.
        final class GrantedCallback extends Lambda implements Function0 {
            public GrantedCallback() {
                super(0);
            }

            public final void onResult() {
                MainFragment.onPermissionsResult(MainFragment.this);
            }

            @Override
            public Object invoke() {
                onResult();
                return Unit.INSTANCE;
            }
        }
        // Callbacks are installed before the request is made so the helper has them when the
        // result comes back.
        helper.setGrantCallback(new GrantedCallback());
        final class DeniedCallback extends Lambda implements Function0 {
            public DeniedCallback() {
                super(0);
            }

            public final void onResult() {
                MainFragment.onPermissionsResult(MainFragment.this);
            }

            @Override
            public Object invoke() {
                onResult();
                return Unit.INSTANCE;
            }
        }
        helper.setDenyCallback(new DeniedCallback());
        helper.requestFragmentPermissions(this, helper.getAllPermissions());
    }

    public static final void onPermissionsResult(MainFragment fragment) {
        fragment.showBatteryOptimizationSettings();
    }

    /**
     * Shows the battery optimization settings at most once. The flag is set just before showing,
     * so the next call returns at the first check. When the helper reports the settings
     * unavailable, the flag stays false and every later call checks availability again.
     */
    public final void showBatteryOptimizationSettings() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        if (appPreferences.isCheckBatterySave()) {
            return;
        }
        BatteryOptimizationHelper batteryHelper = new BatteryOptimizationHelper();
        if (batteryHelper.isAvailable()) {
            appPreferences.setCheckBatterySave(true);
            batteryHelper.showSettings(requireActivity());
        }
    }

    @Override
    public void setupViews() {
        // No registration: the screen keeps whatever tab it had instead of opening chats.
        if (!SipRegistrationManager.Companion.getInstance().ensureRegistered()) {
            return;
        }
        TabsManager manager = this.tabsManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabsManager");
            manager = null;
        }
        manager.selectTab(R.id.menu_chats);
    }

    /**
     * Runs on every return to the screen. A lost registration sends the user to settings. A host
     * MainActivity holding a pending number switches to chats. Any other host activity becomes
     * null and leaves the tab alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!SipRegistrationManager.Companion.getInstance().ensureRegistered()) {
            navigate(R.id.action_tabs_to_settings);
        } else {
            FragmentActivity fragmentActivity = getActivity();
            MainActivity activity = fragmentActivity instanceof MainActivity ? (MainActivity) fragmentActivity : null;
            if (activity != null && activity.hasPendingNumber()) {
                TabsManager manager = this.tabsManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabsManager");
                    manager = null;
                }
                manager.selectTab(R.id.menu_chats);
            }
        }
    }

    /**
     * Passes on only the four known menu ids, each as the same id; any other id is ignored without
     * error.
     */
    public final void selectTab(int id) {
        switch (id) {
            case R.id.menu_call_logs /* 2131231094 */:
                TabsManager manager = this.tabsManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabsManager");
                    manager = null;
                }
                manager.selectTab(R.id.menu_call_logs);
                return;
            case R.id.menu_chats /* 2131231098 */:
                TabsManager manager2 = this.tabsManager;
                if (manager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabsManager");
                    manager2 = null;
                }
                manager2.selectTab(R.id.menu_chats);
                return;
            case R.id.menu_contacts /* 2131231099 */:
                TabsManager manager3 = this.tabsManager;
                if (manager3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabsManager");
                    manager3 = null;
                }
                manager3.selectTab(R.id.menu_contacts);
                return;
            case R.id.menu_recents /* 2131231100 */:
                TabsManager manager4 = this.tabsManager;
                if (manager4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabsManager");
                    manager4 = null;
                }
                manager4.selectTab(R.id.menu_recents);
                return;
            default:
                return;
        }
    }

    /**
     * Both parameters are unused. The preference is cleared before the account is unregistered.
     */
    public static final void disableTelecom(DialogInterface dialog, int which) {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        appPreferences.setEnableTelecomFramework(false);
        TelecomCallManager tm = TelecomCallManager.Companion.getInstance();
        tm.unregisterAccount();
    }

    public static final void openTelecomSettings(DialogInterface dialog, int which) {
        TelecomCallManager tm = TelecomCallManager.Companion.getInstance();
        tm.openAccountSettings();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the map along with the view.
        clearViewCache();
    }
}
