/*
 * Checks, requests and reacts to Android runtime permissions through one shared helper. Callers
 * store grant and deny callbacks in static fields, then start a request with code 121 from an
 * activity or fragment. They forward the system's answer to onRequestPermissionsResult, which runs
 * one callback and then clears both. Because the callbacks are static, only one pending request is
 * tracked at a time, and setting new callbacks replaces the earlier pair. Dialogs can send the
 * user to this app's system settings page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.net.teltatix.vono_phone.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionHelper {

    public final static PermissionHelper INSTANCE;

    public static final String[] phoneStatePermissions = {"android.permission.READ_PHONE_STATE", "android.permission.USE_SIP"};

    public static final String[] allPermissions = {"android.permission.READ_CONTACTS", "android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.POST_NOTIFICATIONS", "android.permission.SCHEDULE_EXACT_ALARM" };

    public static final String[] contactsPermissions = {"android.permission.READ_CONTACTS"};

    public static final String[] callPhonePermissions = {"android.permission.CALL_PHONE"};

    /**
     * Run and then cleared when a request-121 result contains a denial; when it is null, the
     * denial runs nothing.
     */
    public static Function0<Unit> denyCallback;

    /**
     * Run and then cleared when a result has no denial, or when it comes with a request code other
     * than 121.
     */
    public static Function0<Unit> grantCallback;

    /**
     * Opens this app's system details page, addressed by a package URI built from the context's
     * package name; the signature matches a dialog click listener.
     */
    public static final void openAppSettings(Context context, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public final void showMessage(Context context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "msg");
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("Ok", null).show();
    }

    public final void showPhonePermissionDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The negative button calls openAppSettings so the user can enable phone-state access; Ok
        // only closes the dialog.
        new AlertDialog.Builder(context).setTitle("Error").setMessage("\nA permissão para acesso ao estado do telefone está desativada. Habilite-os nas configurações do sistema do aplicativo.").setPositiveButton("Ok", null).setNegativeButton("Abrir configurações", (dialog, which) -> PermissionHelper.openAppSettings(context, dialog, which)).show();
    }

    public final boolean isPermissionGranted(String permission) {
        Intrinsics.checkNotNullParameter(permission, "key");
        // Any result other than PERMISSION_GRANTED is treated as not granted.
        return ContextCompat.checkSelfPermission(App.Companion.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks each permission against the App context and stops at the first one not granted; an
     * empty array returns true.
     */
    public final boolean arePermissionsGranted(String[] permissions) {
        Intrinsics.checkNotNullParameter(permissions, "keys");
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(App.Companion.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called after every handled result, so a later result cannot run the same callbacks again.
     */
    public final void clearCallbacks() {
        grantCallback = null;
        denyCallback = null;
    }

    /**
     * Returns a fresh array holding only RECORD_AUDIO on every SDK level.
     */
    public final String[] getAudioPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return new String[] { "android.permission.RECORD_AUDIO" };
        }
        return new String[] { "android.permission.RECORD_AUDIO" };
    }

    public final String[] getAudioCameraPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return new String[] { "android.permission.RECORD_AUDIO", "android.permission.CAMERA" };
        }
        return new String[] { "android.permission.RECORD_AUDIO", "android.permission.CAMERA" };
    }

    /**
     * From Android 10 (Q) on, the array is empty, so a check over it passes trivially; older
     * levels need both external-storage permissions.
     */
    public final String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[0];
        }
        return new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
    }

    /**
     * Only granted must be non-null; denied may be null, and a denial then runs nothing.
     */
    public final void setCallbacks(Function0<Unit> granted, Function0<Unit> denied) {
        Intrinsics.checkNotNullParameter(granted, "granted");
        grantCallback = granted;
        denyCallback = denied;
    }

    /**
     * Same check as arePermissionsGranted, but against the given activity instead of the App
     * context.
     */
    public final boolean hasAllPermissions(Activity activity, String[] permissions) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(permissions, "keys");
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: code 121 with results [GRANTED, DENIED] fires only denyCallback, while [GRANTED,
     * GRANTED] fires grantCallback.
     */
    public final void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == 121) {
            // any denied permission triggers the deny callback
            for (int value : grantResults) {
                // The first denied result fires the deny callback once and stops; later results are
                // not examined.
                if (value == PackageManager.PERMISSION_DENIED) {
                    Function0<Unit> callback = denyCallback;
                    if (callback != null) {
                        callback.invoke();
                    }
                    clearCallbacks();
                    return;
                }
            }
        }
        // Also reached with an empty grantResults from a cancelled request, so a cancelled request
        // counts as granted.
        Function0<Unit> callback = grantCallback;
        if (callback != null) {
            callback.invoke();
        }
        clearCallbacks();
    }

    public final void requestPermissions(AppCompatActivity activity, String[] keys) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(keys, "keys");
        // 121 is the code onRequestPermissionsResult checks for denials; with any other code,
        // every result would count as granted.
        activity.requestPermissions(keys, 121);
    }

    public final void requestFragmentPermissions(Fragment fragment, String[] permissions) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(permissions, "keys");
        // Uses the same code 121, so fragment results get the same deny check once forwarded.
        fragment.requestPermissions(permissions, 121);
    }

    /**
     * Returns the shared array itself, so writing into it changes what every later caller sees.
     */
    public final String[] getContactsPermissions() {
        return contactsPermissions;
    }

    public final String[] getPhoneStatePermissions() {
        return phoneStatePermissions;
    }

    public final String[] getAllPermissions() {
        return allPermissions;
    }

    /**
     * Replaces one callback without touching the other, whereas setCallbacks sets both.
     */
    public final void setDenyCallback(Function0<Unit> callback) {
        denyCallback = callback;
    }

    public final void setGrantCallback(Function0<Unit> callback) {
        grantCallback = callback;
    }

    static {
        // Created when the class loads; all callback state is static, so every reference shares
        // it.
        INSTANCE = new PermissionHelper();
    }
}
