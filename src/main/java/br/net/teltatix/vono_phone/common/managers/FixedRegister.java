/*
 * Foreground service that keeps an ongoing notification showing the SIP registration state.
 * onStartCommand enters the foreground with an "initializing" notification and observes the
 * registration LiveData, bound to this service's lifecycle. Each state change, and each change of
 * the NOTIFICATION_STATUS preference, runs updateNotification. That method either re-posts
 * notification id 1 with the current state or leaves the foreground when the preference is off.
 * The preference listener is added in onCreate and removed in onDestroy.
 */
package br.net.teltatix.vono_phone.common.managers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import br.net.teltatix.vono_phone.R;

import unnamed.AppPreferences;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.SipRegistrationManager;
import unnamed.RegistrationState;

public final class FixedRegister extends LifecycleService {
    public static final Companion companion = new Companion(null);
    /**
     * Kept in a field because SharedPreferences holds listeners only weakly, and unregistering
     * needs this same instance.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            (preferences, key) -> onPreferenceChanged(this, preferences, key);

    public static final void onSipStatusChanged(FixedRegister service, RegistrationState status) {
        Intrinsics.checkNotNullParameter(service, "this$0");
        service.updateNotification();
    }

    public static final void onPreferenceChanged(FixedRegister service, SharedPreferences prefs, String key) {
        Intrinsics.checkNotNullParameter(service, "this$0");
        // Other keys are ignored, and so is the null key reported when preferences are cleared.
        if (Intrinsics.areEqual("NOTIFICATION_STATUS", key)) {
            service.updateNotification();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onBind(intent);
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.INSTANCE.getPrefs().registerOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.INSTANCE.getPrefs().unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Id 1 is shared with updateNotification, so later updates replace this notification
        // instead of adding one.
        startForeground(1, buildInitialNotification());
        // Bound to this service as owner, so the observer stops on destroy; LiveData also delivers
        // a value already set right away, refreshing the notification immediately.
        SipRegistrationManager.Companion.getInstance().getRegistrationState().observe(this, status -> onSipStatusChanged(FixedRegister.this, status));
        // If the system kills the service, it is not recreated until started again.
        return START_NOT_STICKY;
    }

    public final Notification buildInitialNotification() {
        // On Android O and later, a notification posted to a missing channel is not shown, so the
        // channel is created first; creating an existing id again does not add a second channel.
        createNotificationChannel();
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, "my_channel_id")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Inicializando...")
                    .setSmallIcon(android.R.drawable.ic_menu_call)
                    .setOngoing(true)
                    .build();
            Intrinsics.checkNotNullExpressionValue(notification, "{\n            Notificati\u2026       .build()\n        }");
        } else {
            // Below O there are no channels, so the compat builder is used without a channel id.
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Inicializando...")
                    .setSmallIcon(android.R.drawable.ic_menu_call)
                    .setOngoing(true)
                    .build();
            Intrinsics.checkNotNullExpressionValue(notification, "{\n            Notificati\u2026       .build()\n        }");
        }
        return notification;
    }

    public final void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "my_channel_id",
                    "Registro Ativo!",
                    NotificationManager.IMPORTANCE_LOW
            );
            // Clearing the sound keeps state updates silent.
            channel.setSound(null, null);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            Intrinsics.checkNotNullExpressionValue(notificationManager, "getSystemService(NotificationManager::class.java)");
            notificationManager.createNotificationChannel(channel);
        }
    }

    public final void updateNotification() {
        RegistrationState status = SipRegistrationManager.Companion.getInstance().getRegistrationState().getValue();
        // A state not yet published is shown as not registered.
        if (status == null) status = RegistrationState.UNREGISTERED;
        Intrinsics.checkNotNullExpressionValue(status, "SipManager.manager.getSi\u2026?: SipStatus.UNREGISTERED");
        boolean isRegistered = (status == RegistrationState.REGISTERED);
        AppPreferences prefs = AppPreferences.INSTANCE;
        if (prefs.isNotificationStatus()) {
            createNotificationChannel();
            String user = prefs.getLogin();
            String domain = prefs.getDomain();
            String text;
            // Example: login "100" and domain "host" give "Ramal Registrado: 100@host".
            if (isRegistered) {
                text = "Ramal Registrado: " + user + "@" + domain;
            } else {
                text = "Ramal N\u00e3o Registrado";
            }
            Notification notification;
            int icon = isRegistered ? android.R.drawable.ic_menu_call : android.R.drawable.ic_delete;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(this, "my_channel_id")
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(text)
                        .setSmallIcon(icon)
                        .setOngoing(true)
                        .build();
                Intrinsics.checkNotNullExpressionValue(notification, "{\n                Notifi\u2026   .build()\n            }");
            } else {
                notification = new NotificationCompat.Builder(this)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(text)
                        .setSmallIcon(icon)
                        .setOngoing(true)
                        .build();
                Intrinsics.checkNotNullExpressionValue(notification, "{\n                Notifi\u2026   .build()\n            }");
            }
            // Calling startForeground again with the same id updates the shown notification.
            startForeground(1, notification);
        } else {
            // Removes the notification and the foreground status while the service keeps running;
            // turning the preference on later brings it back through the listener.
            stopForeground(true);
        }
    }


    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
