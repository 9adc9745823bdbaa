/*
 * Typed getters and setters over one private SharedPreferences file named PREFS, with each getter
 * supplying its own default when a key is unset. Writes go through apply, so they are visible in
 * memory at once and reach disk asynchronously. Several settings share keys: the three
 * transport-port getters all read UDP_PORT, and the TRANSPORT integer selects at most one of UDP,
 * TCP or TLS. Network selection and codec priorities use keys built from a prefix plus an enum or
 * codec name, matching the keys AbtoPhoneCfg writes.
 */
package org.welrivel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.welrivel.utils.network.NetworkType;

/**
 * The SDK's settings in one SharedPreferences file: the AbtoPhoneCfg values the app sets and the
 * service's own keys (reset once by resetAllDefaultValues on the first service start).
 */
public class PreferencesProviderWrapper {

    /**
     * The file name passed to getSharedPreferences; every instance opens this same file.
     */
    public static final String PREFS = "org.welrivel.sdk";
    public static final String USER_AGENT = "user_agent";
    public static final String STUN_ENABLED = "stun_enabled";
    public static final String STUN_SERVER = "stun_server";
    public static final String ICE_ENABLED = "ice_enabled";
    public static final String UDP_PORT = "udp_transport_port";
    public static final String TRANSPORT = "signalling_transport";
    /**
     * Prefix; the NetworkType constant name is appended, as in "network_WIFI".
     */
    public static final String NETWORK = "network_";
    public static final String USE_SRTP = "use_srtp";
    public static final String RINGBACK = "ringback_tone";
    /**
     * Prefix; a lowercase transport name is appended, as in "keep_alive_udp".
     */
    public static final String KEEP_ALIVE = "keep_alive_";
    public static final String HANGUP_TIMEOUT = "hangup_timeout";
    public static final String REGISTER_TIMEOUT = "register_timeout";
    public static final String INVITE_TIMEOUT = "invite_timeout";
    public static final String VIDEO_QUALITY = "video_quality";
    public static final String CONTACT_PARAMS = "contact_params";
    public static final String CONTACT_URI_PARAMS = "contact_uri_params";
    public static final String CURRENT_ACCOUNT = "current_account_id";
    public static final String RINGTONE = "ringtone";
    public static final String LICENSE_USER_ID = "license_user_id";
    public static final String LICENSE_KEY = "license_key";
    public static final String LOG_LEVEL = "log_level";
    public static final String LOG_TO_FILE = "log_to_file";
    /**
     * Returned by getRingtone when no ringtone is stored.
     */
    public static final String DEFAULT_RINGTONE = "content://settings/system/ringtone";

    private final Context context;
    private final SharedPreferences prefs;

    public PreferencesProviderWrapper(Context context) {
        // Prefers the application context so the wrapper does not hold on to a shorter-lived
        // context, and falls back to the given one when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasEchoCancellation() {
        return getPreferenceBooleanValue("echo_cancellation", true);
    }

    public long getEchoCancellationTail() {
        // Stored as an int and widened to long; 200 when unset.
        return getPreferenceIntegerValue("echo_cancellation_tail", 200);
    }

    public int getTcpKeepAliveInterval() {
        return getPreferenceIntegerValue(KEEP_ALIVE + "tcp", 180);
    }

    public int getTlsKeepAliveInterval() {
        return getPreferenceIntegerValue(KEEP_ALIVE + "tls", 180);
    }

    public int getUdpKeepAliveInterval() {
        // UDP defaults to 30 seconds, shorter than the 180 used for TCP and TLS.
        return getPreferenceIntegerValue(KEEP_ALIVE + "udp", 30);
    }

    public boolean isUDPEnabled() {
        // 0 is also the default, so UDP is selected when nothing is stored; a code other than 0, 1
        // or 2 makes all three checks false.
        return getPreferenceIntegerValue(TRANSPORT, 0) == 0;
    }

    public boolean isTCPEnabled() {
        return getPreferenceIntegerValue(TRANSPORT, 0) == 1;
    }

    public boolean isTLSEnabled() {
        return getPreferenceIntegerValue(TRANSPORT, 0) == 2;
    }

    public int getUDPTransportPort() {
        return getPreferenceIntegerValue(UDP_PORT, 0);
    }

    public int getTCPTransportPort() {
        // Reads UDP_PORT, as the UDP and TLS getters do, so setSipPort sets the value all three
        // return.
        return getPreferenceIntegerValue(UDP_PORT, 0);
    }

    public int getTLSTransportPort() {
        return getPreferenceIntegerValue(UDP_PORT, 0);
    }

    public int getTLSMethod() {
        return getPreferenceIntegerValue("tls_method", 0);
    }

    public int getDSCPVal() {
        return getPreferenceIntegerValue("dscp_val", 24);
    }

    public int getRTPPort() {
        return getPreferenceIntegerValue("rtp_port", 4000);
    }

    public int getInCallMode() {
        return getPreferenceIntegerValue("in_call_mode", AudioManager.MODE_IN_COMMUNICATION);
    }

    public int getStunEnabled() {
        // The stored boolean is returned as 1 or 0; getTurnEnabled and getIceEnabled do the same.
        return getPreferenceBooleanValue(STUN_ENABLED, false) ? 1 : 0;
    }

    public int getTurnEnabled() {
        return getPreferenceBooleanValue("turn_enabled", false) ? 1 : 0;
    }

    public String getTurnServer() {
        return getPreferenceStringValue("turn_server", "");
    }

    public int getIceEnabled() {
        return getPreferenceBooleanValue(ICE_ENABLED, false) ? 1 : 0;
    }

    public boolean enableDNSSRV() {
        return getPreferenceBooleanValue("enable_dns_srv", false);
    }

    public float getInitialVolumeLevel() {
        return getPreferenceFloatValue("initial_volume_level", 0.8f);
    }

    /** Names of the selected network types. */
    public List<String> getAllIncomingNetworks() {
        List<String> list = new ArrayList<String>();
        // Checks every NetworkType in declaration order, so the list follows enum order rather
        // than the order in which types were selected.
        for (NetworkType type : NetworkType.values()) {
            if (isNetworkSelected(type)) {
                list.add(type.name());
            }
        }
        return list;
    }

    private boolean isNetworkSelected(NetworkType type) {
        // Only ANY defaults to selected, so with no keys stored every connected network is
        // accepted and getAllIncomingNetworks returns just ANY.
        return getPreferenceBooleanValue(NETWORK + type.name(), type == NetworkType.ANY);
    }

    /** The active network is connected and its type is selected (or ANY is). */
    public boolean isValidConnectionForIncoming() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives false before any selection is
        // consulted.
        if (info == null || !info.isConnected()) {
            return false;
        }
        // A selected ANY skips the per-type check.
        if (isNetworkSelected(NetworkType.ANY)) {
            return true;
        }
        // On Wi-Fi with ANY deselected and network_WIFI true, the result is true; any type not
        // listed here, such as TYPE_BLUETOOTH, is decided by OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return isNetworkSelected(NetworkType.WIFI);
            case ConnectivityManager.TYPE_MOBILE:
                return isNetworkSelected(NetworkType.MOBILE);
            case ConnectivityManager.TYPE_ETHERNET:
                return isNetworkSelected(NetworkType.ETHERNET);
            case ConnectivityManager.TYPE_VPN:
                return isNetworkSelected(NetworkType.VPN);
            default:
                return isNetworkSelected(NetworkType.OTHER);
        }
    }

    public boolean isValidConnectionForOutgoing() {
        // Outgoing calls use the same rule as incoming ones.
        return isValidConnectionForIncoming();
    }

    public boolean useRoutingApi() {
        return getPreferenceBooleanValue("use_routing_api", false);
    }

    public boolean forceDtmfInBand() {
        return getPreferenceBooleanValue("force_dtmf_in_band", false);
    }

    public boolean forceDtmfRTP() {
        return getPreferenceBooleanValue("force_dtmf_rtp", false);
    }

    public boolean useSipInfoDtmf() {
        return getPreferenceBooleanValue("use_sip_info_dtmf", true);
    }

    public boolean useModeApi() {
        return getPreferenceBooleanValue("use_mode_api", true);
    }

    public boolean useIPv6() {
        return getPreferenceBooleanValue("use_ipv6", false);
    }

    public String getSystemProp(String key) {
        // Reads a JVM system property, not a stored preference; empty string when it is unset.
        return System.getProperty(key, "");
    }

    public void setVideoCodecList(List<String> codecs) {
        // Stored as one comma-joined string, so the list [a, b] becomes "a,b".
        setPreferenceStringValue("video_codecs_list", TextUtils.join(",", codecs));
    }

    public void setCodecList(List<String> codecs) {
        setPreferenceStringValue("codecs_list", TextUtils.join(",", codecs));
    }

    public int getLogLevel() {
        return getPreferenceIntegerValue(LOG_LEVEL, 4);
    }

    public long getClockRate() {
        // Stored as an int and widened to long; 16000 when unset.
        return getPreferenceIntegerValue("clock_rate", 16000);
    }

    public long getMediaQuality() {
        return getPreferenceIntegerValue("media_quality", 4);
    }

    public String getRingtone() {
        return getPreferenceStringValue(RINGTONE, DEFAULT_RINGTONE);
    }

    public String getUserAgent() {
        return getPreferenceStringValue(USER_AGENT, "");
    }

    public boolean generateForSetCall() {
        return getPreferenceBooleanValue("generate_for_set_call", false);
    }

    public int getAutoCloseTime() {
        return getPreferenceIntegerValue("auto_close_time", 1);
    }

    public int getHeadsetAction() {
        return getPreferenceIntegerValue("headset_action", 0);
    }

    /**
     * The one-argument getters default to false, 0, 0.0f and null respectively.
     */
    public boolean getPreferenceBooleanValue(String key) {
        return getPreferenceBooleanValue(key, false);
    }

    public boolean getPreferenceBooleanValue(String key, boolean defaultValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type.
        return prefs.getBoolean(key, defaultValue);
    }

    public int getPreferenceIntegerValue(String key) {
        return getPreferenceIntegerValue(key, 0);
    }

    public int getPreferenceIntegerValue(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public float getPreferenceFloatValue(String key) {
        return getPreferenceFloatValue(key, 0.0f);
    }

    public float getPreferenceFloatValue(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public String getPreferenceStringValue(String key) {
        return getPreferenceStringValue(key, null);
    }

    public String getPreferenceStringValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setPreferenceBooleanValue(String key, boolean value) {
        // apply returns before the write reaches disk, while readers in this process see the new
        // value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setPreferenceFloatValue(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void setPreferenceStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setPreferenceIntegerValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setPreferenceLongValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getPreferenceLongValue(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /** Resets only the service's own keys; what the app set through AbtoPhoneCfg stays. */
    public void resetAllDefaultValues() {
        // All keys go into one editor and one apply, so they are written together.
        prefs.edit()
                .putBoolean("use_partial_wake_lock", false)
                .putBoolean("lock_wifi", true)
                .putBoolean("lock_wifi_perfs", false)
                .putBoolean("support_multiple_calls", true)
                .putBoolean("hold_sip_when_gsm_call_started", true)
                .putBoolean("telephony_management", true)
                .putBoolean("use_soft_volume", false)
                .putBoolean("echo_cancellation", true)
                .putBoolean("has_already_setup_service", true)
                .apply();
    }

    /** codecName is a Codec name, type "audio" or "video"; the stored value is a number. */
    public int getCodecPriority(String codecName, String type, String defaultValue) {
        // The key is "codec_" + type + "_" + name; the stored string is parsed, and a null or
        // unparsable value yields 0 instead of throwing.
        String value = getPreferenceStringValue("codec_" + type + "_" + codecName, defaultValue);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setCodecPriority(String codecName, String type, String newPriority) {
        // Stored as a string, the form that getCodecPriority parses.
        setPreferenceStringValue("codec_" + type + "_" + codecName, newPriority);
    }

    public void setLibCapability(String cap, boolean active) {
        // The key is "lib_cap_" plus the capability name.
        setPreferenceBooleanValue("lib_cap_" + cap, active);
    }
}
