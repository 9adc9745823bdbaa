/*
 * Routes the app's calls through Android Telecom, as one shared instance built on first use.
 * Construction fetches the TelecomManager, builds a handle pointing at AppConnectionService and
 * registers a phone account under the saved login. receiveCall and placeOutgoingCall hand calls to
 * Telecom only when the user has enabled that account, and otherwise open the system screen for
 * enabling it. The active AppConnection is stored through setConnection; activate and disconnect
 * act on it, and disconnect clears it afterwards.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.widget.Toast;

import br.net.teltatix.vono_phone.App;
import br.net.teltatix.vono_phone.common.telecom.AppConnectionService;

import androidx.core.content.ContextCompat;

import br.net.teltatix.vono_phone.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TelecomCallManager {
    /**
     * Companion.getInstance unwraps the lazy holder, so callers get the one shared manager.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Built by TelecomCallManagerInitializer on the first getValue() and reused after that.
     */
    public static final Lazy<TelecomCallManager> instance = LazyKt.lazy(TelecomCallManagerInitializer.INSTANCE);
    /**
     * Null when no call is held; activate and disconnect do nothing in that case.
     */
    public AppConnection connection;
    public TelecomManager telecomManager;
    public PhoneAccountHandle phoneAccountHandle;

    public TelecomCallManager() {
        App.Companion companion = App.Companion;
        // getSystemService returns null where the service is missing, which is why later methods
        // guard on telecomManager.
        telecomManager = (TelecomManager) companion.getApp().getSystemService("telecom");
        // The component plus the id string identify the account; registerAccount builds a handle
        // from the same two values, so both refer to one account.
        phoneAccountHandle = new PhoneAccountHandle(new ComponentName(companion.getApp(), AppConnectionService.class), "TEST_APP");
        // Telecom can list, enable and use the account only once it is registered; the manager is
        // created only on the Telecom path, so this registers it when Telecom is first used.
        registerAccount(AppPreferences.INSTANCE.getLogin());
    }

    public final void activate() {
        Connection connection = this.connection;
        if (connection != null) {
            connection.setActive();
        }
    }

    public final void disconnect() {
        Connection connection = this.connection;
        if (connection != null) {
            // The local cause is set before the connection is destroyed; clearing the field
            // afterwards makes a repeated disconnect a no-op.
            connection.setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
            connection.destroy();
            this.connection = null;
        }
    }

    /**
     * Telecom can carry the calls only where the system has a TelecomManager with connection
     * services (API 26+ for self-managed use).
     */
    public final boolean isSupported() {
        return telecomManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && App.Companion.getApp().getPackageManager().hasSystemFeature("android.software.connectionservice");
    }

    public final boolean isAccountEnabled() {
        // getPhoneAccount gives null for an account that is not registered, which counts as not
        // enabled.
        PhoneAccount phoneAccount = telecomManager.getPhoneAccount(phoneAccountHandle);
        return phoneAccount != null ? phoneAccount.isEnabled() : false;
    }

    public final void openAccountSettings() {
        Intent intent = new Intent();
        // Targets the system Telecom settings screen where the user turns the account on; if that
        // activity does not exist, startActivity throws ActivityNotFoundException.
        intent.setComponent(new ComponentName("com.android.server.telecom",
                "com.android.server.telecom.settings.EnableAccountPreferenceActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Started from the application context, outside any activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.Companion.getApp().startActivity(intent);
    }

    public final void registerAccount(String myPhone) {
        // For example "1001" gives tel:1001; a null login is concatenated as the text "null".
        Uri uri = Uri.parse("tel:" + myPhone);
        if (telecomManager != null) {
            App.Companion companion = App.Companion;
            String appName = companion.getApp().getString(R.string.app_name);
            // Replaces the field with a new handle built from the same component and id, so the
            // account registered is the one the other methods query.
            PhoneAccountHandle handle = phoneAccountHandle = new PhoneAccountHandle(new ComponentName(companion.getApp(),
                    AppConnectionService.class), "TEST_APP");
            TelecomManager manager = telecomManager;
            if (manager != null) {
                // capabilities 10: call provider and video calling
                manager.registerPhoneAccount(PhoneAccount.builder(handle, appName).setAddress(uri).setSubscriptionAddress(uri)
                        .setCapabilities(10).setHighlightColor(Color.GREEN).setShortDescription(appName)
                        .setSupportedUriSchemes(CollectionsKt.listOf("tel")).build());
            }
        }
    }

    public final void receiveCall(String telecomId) {
        if (telecomManager != null) {
            Bundle bundle = new Bundle();
            // The caller's id travels in the extras bundle with the incoming-call request.
            bundle.putString("from", telecomId);
            // An incoming call is reported only for an enabled account; otherwise the settings
            // screen is shown and the call is not added.
            if (isAccountEnabled()) {
                telecomManager.addNewIncomingCall(phoneAccountHandle, bundle);
            } else {
                openAccountSettings();
            }
        }
    }

    public final void placeOutgoingCall(String telecomId) {
        if (telecomManager != null) {
            // The id becomes the scheme-specific part, e.g. "1001" gives tel:1001.
            Uri uri = Uri.fromParts("tel", telecomId, null);
            Bundle bundle = new Bundle();
            bundle.putString("to", telecomId);
            Bundle extras = new Bundle();
            // The inner bundle with "to" is nested under the outgoing-call extras key, the handle
            // selects this app's account, and the video state asks for a two-way video call.
            extras.putParcelable("android.telecom.extra.OUTGOING_CALL_EXTRAS", bundle);
            extras.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandle);
            extras.putInt("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", VideoProfile.STATE_BIDIRECTIONAL);
            App.Companion companion = App.Companion;
            // Without CALL_PHONE granted the call is abandoned with
            // a short toast.
            if (ContextCompat.checkSelfPermission(companion.getApp(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(companion.getApp(), "Need to grant CALL_PHONE permission", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only after the permission check, with the same enabled-account rule as
            // receiveCall.
            if (isAccountEnabled()) {
                telecomManager.placeCall(uri, extras);
            } else {
                openAccountSettings();
            }
        }
    }

    public final void unregisterAccount() {
        TelecomManager manager = telecomManager;
        if (manager != null) {
            PhoneAccountHandle handle = this.phoneAccountHandle;
            if (handle != null && manager != null) {
                manager.unregisterPhoneAccount(handle);
            }
        }
    }

    /**
     * Returns the lazy holder itself; calling getValue on it creates the manager if needed.
     */
    public static final Lazy<TelecomCallManager> getInstance() {
        return instance;
    }

    /**
     * Replacing the connection does not disconnect the one held before.
     */
    public final void setConnection(AppConnection telecomConnection) {
        this.connection = telecomConnection;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TelecomCallManager getInstance() {
            return TelecomCallManager.getInstance().getValue();
        }
    }
}
