package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import br.net.teltatix.vono_phone.App;

import java.util.Locale;

import org.welrivel.sdk.AbtoPhoneCfg;

import kotlin.jvm.internal.Intrinsics;

public final class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();
    /**
     * Compile-time true constant, so code guarded by it is always kept.
     */
    public static final boolean IS_DEBUG = true;

    public final void clearAll() {
        getPrefs2().edit().clear().apply();
    }

    public final SharedPreferences.Editor edit2() {
        return getPrefs2().edit();
    }

    public final int getInt2(String string, int defaultValue) {
        return getPrefs2().getInt(string, defaultValue);
    }

    public final String getString2(String key, String defaultValue) {
        return getPrefs2().getString(key, defaultValue);
    }

    public final boolean getBoolean2(String key, boolean defaultValue) {
        return getPrefs2().getBoolean(key, defaultValue);
    }

    /**
     * Falls back to defaultValue if the stored string is null, so the result is never null.
     */
    public final String getStringOrDefault(String key, String defaultValue) {
        String str = getPrefs2().getString(key, defaultValue);
        if (str == null) {
            str = defaultValue;
        }
        Intrinsics.checkNotNullExpressionValue(str, "getPrefs().getString(key, value) ?: value");
        return str;
    }

    /**
     * Looked up on every call from the application context; all values share this one file in
     * private mode.
     */
    public final SharedPreferences getPrefs2() {
        SharedPreferences prefs = App.Companion.getApp().getSharedPreferences("KEY_PREFERENCES_ABTO", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "App.app.getSharedPrefere\u2026ES, Context.MODE_PRIVATE)");
        return prefs;
    }

    public final void putString2(String key, String value) {
        edit2().putString(key, value).apply();
    }

    public final void putBoolean2(String key, boolean value) {
        edit2().putBoolean(key, value).apply();
    }

    public final boolean isDarkTheme() {
        return getBoolean2("dark_theme", false);
    }

    public final void setDarkTheme(boolean value) {
        putBoolean2("dark_theme", value);
    }

    public final boolean isNotificationStatus() {
        return getBoolean2("NOTIFICATION_STATUS", false);
    }

    public final void setNotificationStatus(boolean value) {
        putBoolean2("NOTIFICATION_STATUS", value);
    }

    /**
     * Falls back to the device locale language when no language is stored.
     */
    public final String getSelectedLanguage() {
        String defaultLanguage = Locale.getDefault().getLanguage();

        String getString = getString2("SELECTED_LANGUAGE", defaultLanguage);
        if (getString == null) {
            Intrinsics.checkNotNullExpressionValue(defaultLanguage, "defaultLanguage");
        } else {
            defaultLanguage = getString;
        }
        return defaultLanguage;
    }

    public final boolean isFirstLaunch() {
        return getBoolean2("FIRST_LAUNCH", true);
    }

    public final void setFirstLaunch(boolean value) {
        putBoolean2("FIRST_LAUNCH", value);
    }

    public final boolean isPushSwitch() {
        return getBoolean2("PUSHSWITCH", true);
    }

    public final void setPushSwitch(boolean value) {
        putBoolean2("PUSHSWITCH", value);
    }

    public final boolean isRegistered() {
        return getBoolean2("REGISTERED", false);
    }

    public final void setRegistered(boolean value) {
        putBoolean2("REGISTERED", value);
    }

    /**
     * Defaults to 7 when the key is absent.
     */
    public final int getLogLevel() {
        return getInt2("LOG_LEVEL", 7);
    }

    public final boolean isWriteLogsToFile() {
        return getBoolean2("WRITE_LOGS_TO_FILE", false);
    }

    public final String getDomain() {
        return getStringOrDefault("DOMAIN", "");
    }

    public final void setDomain(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("DOMAIN", str);
    }

    /**
     * Port, timeouts and intervals are stored as strings; callers parse them.
     */
    public final String getSipPort() {
        return getStringOrDefault("SIP_PORT", "0");
    }


    public final String getLogin() {
        return getStringOrDefault("LOGIN", "");
    }

    public final void setLogin(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("LOGIN", str);
    }

    public final String getPassword() {
        return getStringOrDefault("PASSWORD", "");
    }

    public final void setPassword(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("PASSWORD", str);
    }

    /**
     * Returns null when unset, unlike the getStringOrDefault getters.
     */
    public final String getAuthenticationId() {
        return getString2("AUTHENTICATION_ID", null);
    }

    public final boolean isDisableRegistration() {
        return getBoolean2("DISABLE_REGISTRATION", false);
    }

    public final String getUserAgent() {
        return getStringOrDefault("USER_AGENT", "ACME_PHONE.APP");
    }

    public final boolean isEnableRingbackTone() {
        return getBoolean2("ENABLE_RINGBACK_TONE", true);
    }

    public final void setEnableRingbackTone(boolean enabled) {
        putBoolean2("ENABLE_RINGBACK_TONE", enabled);
    }

    public final boolean isEnableTelecomFramework() {
        return getBoolean2("enable_telecom_framework", false);
    }

    public final void setEnableTelecomFramework(boolean enabled) {
        putBoolean2("enable_telecom_framework", enabled);
    }

    public final int getSignallingTransport() {
        return getInt2("SIGNALLING_TRANSPORT", AbtoPhoneCfg.SignalingTransportType.UDP.getValue());
    }

    public final String getInviteTimeout() {
        return getStringOrDefault("INVITE_TIMEOUT", "3000");
    }

    public final String getHangupTimeout() {
        return getStringOrDefault("HANGUP_TIMEOUT", "3000");
    }

    public final String getExpireTimeout() {
        return getStringOrDefault("EXPIRE_TIMEOUT", "300");
    }

    public final String getKeepAliveInterval() {
        return getStringOrDefault("KEEP_ALIVE_INTERVAL", "30");
    }

    public final boolean isEnableSrtp() {
        return getBoolean2("ENABLE_SRTP", false);
    }

    public final boolean isEnableStun() {
        return getBoolean2("ENABLE_STUN", false);
    }

    public final void setEnableStun(boolean enabled) {
        putBoolean2("ENABLE_STUN", enabled);
    }

    public final boolean isEnableIce() {
        return getBoolean2("ENABLE_ICE", false);
    }

    public final void setEnableIce(boolean enabled) {
        putBoolean2("ENABLE_ICE", enabled);
    }

    public final boolean isEnableProxy() {
        return getBoolean2("ENABLE_PROXY", false);
    }

    public final void setEnableProxy(boolean enabled) {
        putBoolean2("ENABLE_PROXY", enabled);
    }

    public final String getStunServer() {
        return getStringOrDefault("STUN_SERVER", "stun.l.google.com");
    }

    public final String getStunPort() {
        return getStringOrDefault("STUN_PORT", "19302");
    }

    public final String getNetworkTypeList() {
        // Six flags stored as a JSON-style boolean array string.
        return getStringOrDefault("NETWORK_TYPE_LIST", "[true,false,false,false,false,false]");
    }

    public final String getRegisterTimeout() {
        return getStringOrDefault("REGISTER_TIMEOUT", "15000");
    }

    public final String getMissedCalls() {
        // Mask bit 2 makes the default null, so an unset value returns null.
        return getString2Default(this, "MISSED_CALLS", null, 2, null);
    }

    public final void setMissedCalls(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("MISSED_CALLS", str);
    }

    public final String getFirebaseToken() {
        return getString2("FIREBASE_TOKEN", null);
    }

    public final void setFirebaseToken(String token) {
        // No null check here, unlike the other string setters.
        putString2("FIREBASE_TOKEN", token);
    }


    public final boolean isCheckBatterySave() {
        return getBoolean2("CHECK_BATTERY_SAVE", false);
    }

    public final void setCheckBatterySave(boolean value) {
        putBoolean2("CHECK_BATTERY_SAVE", value);
    }

    public final String getVideoQuality() {
        return getStringOrDefault("VIDEO_QUALITY", AbtoPhoneCfg.VIDEO_QUALITY_MODE.VIDEO_MODE_352_288_PORTRAIT.name());
    }

    /**
     * Bit 2 of mask replaces defaultValue with null; obj is not used.
     */
    public static String getString2Default(AppPreferences appPreferences, String key, String defaultValue, int mask, Object obj) {
        if ((mask & 2) != 0) {
            defaultValue = null;
        }
        return appPreferences.getString2(key, defaultValue);
    }

    /**
     * Returns the flag and clears it once it is read, so a true result is seen only once.
     */
    public final boolean consumeRestart() {
        boolean getBoolean = getBoolean2("restart", false);
        if (getBoolean) {
            setRestart(false);
        }
        return getBoolean;
    }

    public final void setRestart(boolean value) {
        putBoolean2("restart", value);
    }

    public final void setExpireTimeout(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString2("EXPIRE_TIMEOUT", stringPreference);
    }

    public final void setHangupTimeout(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString2("HANGUP_TIMEOUT", stringPreference);
    }

    public final void setInviteTimeout(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString2("INVITE_TIMEOUT", stringPreference);
    }

    public final void setKeepAliveInterval(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString2("KEEP_ALIVE_INTERVAL", stringPreference);
    }

    public final void setNetworkTypeList(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString2("NETWORK_TYPE_LIST", stringPreference);
    }

    public final void setRegisterTimeout(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString2("REGISTER_TIMEOUT", stringPreference);
    }

    public final void setStunPort(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString2("STUN_PORT", stringPreference);
    }

    public final void setStunServer(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString2("STUN_SERVER", stringPreference);
    }

    /**
     * Nothing sets this in the app, so login sync stays off unless the key is written.
     */
    public final boolean isLoginSyncEnabled() {
        return getBoolean2("LOGIN_SYNC", false);
    }

    /**
     * When set, calls use the domain of the registered account instead of DOMAIN.
     */
    public final boolean isUseAccountDomain() {
        return getBoolean2("USE_ACCOUNT_DOMAIN", false);
    }

    /**
     * SIP display name sent with the account; empty by default. Set from the change-name screen.
     */
    public final String getDisplayName() {
        return getStringOrDefault("DISPLAY_NAME", "");
    }

    public final void setDisplayName(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        putString2("DISPLAY_NAME", str);
    }
}
