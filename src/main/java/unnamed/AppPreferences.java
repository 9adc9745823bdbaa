/*
 * Wraps one private SharedPreferences file, named KEY_PREFERENCES_ABTO, in a singleton with a
 * typed getter for each key and a setter for many of them. The keys cover account values,
 * signalling timeouts, NAT and proxy switches, theme, language, push and a few one-shot flags.
 * Every accessor reaches the file through getPrefs, which looks it up from the App context on each
 * call, so the file is the only shared state. Reads return a fixed default when a key is absent.
 * Writes go through a fresh editor and apply(). Timeouts, ports and lists are stored as strings.
 */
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
     * A compile-time constant, so Java copies its value into any code that reads it; changing it
     * needs a rebuild of those callers.
     */
    public static final boolean IS_DEBUG = true;

    public final void clearAll() {
        // Removes every key, after which each getter falls back to its default: for example,
        // isFirstLaunch returns true again and getDomain returns an empty string.
        getPrefs().edit().clear().apply();
    }

    /**
     * Returns a new editor on each call; its changes are lost unless apply or commit is called on
     * that same editor, which is why each put method chains everything in one expression.
     */
    public final SharedPreferences.Editor edit() {
        return getPrefs().edit();
    }

    public final int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        String value = getPrefs().getString(key, defaultValue);
        // getString already returns defaultValue for an absent key, so this only matters when a
        // null comes back; if defaultValue is also null, the Kotlin null check below throws, so
        // callers must pass a non-null default.
        if (value == null) {
            value = defaultValue;
        }
        Intrinsics.checkNotNullExpressionValue(value, "getPrefs().getString(key, value) ?: value");
        return value;
    }

    public final SharedPreferences getPrefs() {
        // Fetched on every call rather than kept in a field; App.Companion.getApp() must already
        // return a context, or this line throws before any read or write.
        SharedPreferences prefs = App.Companion.getApp().getSharedPreferences("KEY_PREFERENCES_ABTO", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "App.app.getSharedPrefere\u2026ES, Context.MODE_PRIVATE)");
        return prefs;
    }

    public final void putString(String key, String value) {
        // apply updates the in-memory values at once, so a read right after sees the new value;
        // the disk write happens later and reports no failure.
        edit().putString(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public final boolean isDarkTheme() {
        // Keys are case-sensitive, so this lowercase key, like enable_telecom_framework and
        // restart, must be spelled exactly the same wherever the file is read.
        return getBoolean("dark_theme", false);
    }

    public final void setDarkTheme(boolean value) {
        putBoolean("dark_theme", value);
    }

    public final boolean isNotificationStatus() {
        return getBoolean("NOTIFICATION_STATUS", false);
    }

    public final void setNotificationStatus(boolean value) {
        putBoolean("NOTIFICATION_STATUS", value);
    }

    public final String getSelectedLanguage() {
        // The device locale's language code, for example "pt" on a Portuguese device, is used only
        // when nothing was stored; a stored value always wins.
        String defaultLanguage = Locale.getDefault().getLanguage();

        String stored = getString("SELECTED_LANGUAGE", defaultLanguage);
        if (stored == null) {
            Intrinsics.checkNotNullExpressionValue(defaultLanguage, "defaultLanguage");
        } else {
            defaultLanguage = stored;
        }
        return defaultLanguage;
    }

    public final boolean isFirstLaunch() {
        // Defaults to true, so a fresh install or a clearAll reports a first launch until
        // setFirstLaunch(false) is stored.
        return getBoolean("FIRST_LAUNCH", true);
    }

    public final void setFirstLaunch(boolean value) {
        putBoolean("FIRST_LAUNCH", value);
    }

    public final boolean isPushSwitch() {
        return getBoolean("PUSHSWITCH", true);
    }

    public final void setPushSwitch(boolean value) {
        putBoolean("PUSHSWITCH", value);
    }

    public final boolean isRegistered() {
        return getBoolean("REGISTERED", false);
    }

    public final void setRegistered(boolean value) {
        putBoolean("REGISTERED", value);
    }

    public final int getLogLevel() {
        return getInt("LOG_LEVEL", 7);
    }

    public final boolean isWriteLogsToFile() {
        return getBoolean("WRITE_LOGS_TO_FILE", false);
    }

    public final String getDomain() {
        return getStringOrDefault("DOMAIN", "");
    }

    public final void setDomain(String value) {
        // Kotlin's parameter check throws on null before anything is written; the other string
        // setters that carry this check behave the same way.
        Intrinsics.checkNotNullParameter(value, "value");
        putString("DOMAIN", value);
    }

    public final String getSipPort() {
        // Kept as text; an absent key yields "0", not an empty string.
        return getStringOrDefault("SIP_PORT", "0");
    }


    public final String getLogin() {
        return getStringOrDefault("LOGIN", "");
    }

    public final void setLogin(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        putString("LOGIN", value);
    }

    public final String getPassword() {
        return getStringOrDefault("PASSWORD", "");
    }

    public final void setPassword(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        putString("PASSWORD", value);
    }

    public final String getAuthenticationId() {
        // Returns null when absent, unlike getLogin and getPassword, which return an empty string.
        return getString("AUTHENTICATION_ID", null);
    }

    public final boolean isDisableRegistration() {
        return getBoolean("DISABLE_REGISTRATION", false);
    }

    public final String getUserAgent() {
        return getStringOrDefault("USER_AGENT", "ACME_PHONE.APP");
    }

    public final boolean isEnableRingbackTone() {
        return getBoolean("ENABLE_RINGBACK_TONE", true);
    }

    public final void setEnableRingbackTone(boolean enabled) {
        putBoolean("ENABLE_RINGBACK_TONE", enabled);
    }

    public final boolean isEnableTelecomFramework() {
        return getBoolean("enable_telecom_framework", false);
    }

    public final void setEnableTelecomFramework(boolean enabled) {
        putBoolean("enable_telecom_framework", enabled);
    }

    public final int getSignallingTransport() {
        // Stored as the SDK enum's int value, not its name; an absent key gives the UDP value.
        return getInt("SIGNALLING_TRANSPORT", AbtoPhoneCfg.SignalingTransportType.UDP.getValue());
    }

    public final String getInviteTimeout() {
        // Timeouts and intervals are strings. Absent keys give "3000" here and in
        // getHangupTimeout, "300" for expiry, "30" for keep-alive and "15000" for registration.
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
        return getBoolean("ENABLE_SRTP", false);
    }

    public final boolean isEnableStun() {
        return getBoolean("ENABLE_STUN", false);
    }

    public final void setEnableStun(boolean enabled) {
        putBoolean("ENABLE_STUN", enabled);
    }

    public final boolean isEnableIce() {
        return getBoolean("ENABLE_ICE", false);
    }

    public final void setEnableIce(boolean enabled) {
        putBoolean("ENABLE_ICE", enabled);
    }

    public final boolean isEnableProxy() {
        return getBoolean("ENABLE_PROXY", false);
    }

    public final void setEnableProxy(boolean enabled) {
        putBoolean("ENABLE_PROXY", enabled);
    }

    public final String getStunServer() {
        return getStringOrDefault("STUN_SERVER", "stun.l.google.com");
    }

    public final String getStunPort() {
        return getStringOrDefault("STUN_PORT", "19302");
    }

    public final String getNetworkTypeList() {
        // The default holds six booleans in text form, with only the first one true;
        // setNetworkTypeList stores any non-null string without checking this shape.
        return getStringOrDefault("NETWORK_TYPE_LIST", "[true,false,false,false,false,false]");
    }

    public final String getRegisterTimeout() {
        return getStringOrDefault("REGISTER_TIMEOUT", "15000");
    }

    public final String getMissedCalls() {
        // Mask 2 turns the default into null, so an absent key returns null here, whereas
        // getStringOrDefault never returns null.
        return getStringDefault(this, "MISSED_CALLS", null, 2, null);
    }

    public final void setMissedCalls(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        putString("MISSED_CALLS", value);
    }

    public final String getFirebaseToken() {
        return getString("FIREBASE_TOKEN", null);
    }

    public final void setFirebaseToken(String token) {
        // There is no null check here, so a null token reaches putString. Android's editor treats
        // that as removing the key, after which getFirebaseToken returns null again.
        putString("FIREBASE_TOKEN", token);
    }


    public final boolean isCheckBatterySave() {
        return getBoolean("CHECK_BATTERY_SAVE", false);
    }

    public final void setCheckBatterySave(boolean value) {
        putBoolean("CHECK_BATTERY_SAVE", value);
    }

    public final String getVideoQuality() {
        // The default is the enum constant's name as text, so values under this key are names
        // rather than ordinals.
        return getStringOrDefault("VIDEO_QUALITY", AbtoPhoneCfg.VIDEO_QUALITY_MODE.VIDEO_MODE_352_288_PORTRAIT.name());
    }

    /**
     * Bit 2 of mask replaces defaultValue with null; marker is not used.
     */
    public static String getStringDefault(AppPreferences appPreferences, String key, String defaultValue, int mask, Object marker) {
        // Only bit 2 is tested: mask 3 also nulls the default, while mask 1 keeps it.
        if ((mask & 2) != 0) {
            defaultValue = null;
        }
        return appPreferences.getString(key, defaultValue);
    }

    public final boolean consumeRestart() {
        // Reads and clears in one call. After setRestart(true), the first call returns true and
        // writes false; the next call returns false and writes nothing.
        boolean restart = getBoolean("restart", false);
        if (restart) {
            setRestart(false);
        }
        return restart;
    }

    public final void setRestart(boolean value) {
        putBoolean("restart", value);
    }

    public final void setExpireTimeout(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString("EXPIRE_TIMEOUT", stringPreference);
    }

    public final void setHangupTimeout(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString("HANGUP_TIMEOUT", stringPreference);
    }

    public final void setInviteTimeout(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString("INVITE_TIMEOUT", stringPreference);
    }

    public final void setKeepAliveInterval(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString("KEEP_ALIVE_INTERVAL", stringPreference);
    }

    public final void setNetworkTypeList(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString("NETWORK_TYPE_LIST", stringPreference);
    }

    public final void setRegisterTimeout(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString("REGISTER_TIMEOUT", stringPreference);
    }

    public final void setStunPort(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString("STUN_PORT", stringPreference);
    }

    public final void setStunServer(String stringPreference) {
        Intrinsics.checkNotNullParameter(stringPreference, "value");
        putString("STUN_SERVER", stringPreference);
    }

    /**
     * Nothing sets this in the app, so login sync stays off unless the key is written.
     */
    public final boolean isLoginSyncEnabled() {
        return getBoolean("LOGIN_SYNC", false);
    }

    /**
     * When set, calls use the domain of the registered account instead of DOMAIN.
     */
    public final boolean isUseAccountDomain() {
        return getBoolean("USE_ACCOUNT_DOMAIN", false);
    }

    /**
     * SIP display name sent with the account; empty by default. Set from the change-name screen.
     */
    public final String getDisplayName() {
        return getStringOrDefault("DISPLAY_NAME", "");
    }

    public final void setDisplayName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        putString("DISPLAY_NAME", value);
    }
}
