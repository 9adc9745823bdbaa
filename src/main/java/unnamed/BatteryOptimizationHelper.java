package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import br.net.teltatix.vono_phone.App;

/**
 * Asks the user to exempt the app from battery optimization, so registration survives doze.
 */
public final class BatteryOptimizationHelper {

    /** True while the app is still subject to battery optimization. */
    public final boolean isAvailable() {
        Context context = App.Companion.getApp();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // When there is no PowerManager, this reports false and no prompt is offered.
        return powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public final void showSettings(Activity activity) {
        try {
            // The direct per-app prompt. Where no activity handles it, the general battery
            // optimization list is opened instead.
            activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        }
    }
}
