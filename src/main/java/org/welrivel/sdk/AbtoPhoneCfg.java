/*
 * Writes the app's phone settings into the preferences file that PreferencesProviderWrapper reads,
 * one key per setter, and manages SIP accounts through the content provider from DBProvider.
 * Instance setters and getters share one wrapper created in the constructor, while the static
 * setLogLevel builds its own wrapper from AbtoPhone.context. addAccount keeps the account table
 * and the CURRENT_ACCOUNT preference in step, so getCurrentAccountId returns the id of the last
 * account added. Account lookups read back the stored SipProfile and return an empty string or
 * zero when the id has no row.
 */
package org.welrivel.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.welrivel.api.SipManager;
import org.welrivel.api.SipProfile;
import org.welrivel.db.DBProvider;
import org.welrivel.utils.Log;
import org.welrivel.utils.PreferencesProviderWrapper;
import org.welrivel.utils.codec.Codec;
import org.welrivel.utils.network.NetworkType;

/**
 * The phone's configuration, kept in the SDK's preferences that the service reads (PreferencesProviderWrapper),
 * and its account, kept in DBProvider.
 */
public class AbtoPhoneCfg {

    /**
     * Integer codes stored under TRANSPORT; 0, 1 and 2 are the values that isUDPEnabled,
     * isTCPEnabled and isTLSEnabled test for.
     */
    public enum SignalingTransportType {
        UDP(0), TCP(1), TLS(2);

        private final int value;

        SignalingTransportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the constants; an unmatched code, such as 7, falls back to UDP
         * instead of throwing.
         */
        public static SignalingTransportType getTypeByValue(int value) {
            for (SignalingTransportType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UDP;
        }
    }

    /**
     * Stored by constant name under VIDEO_QUALITY through setVideoQualityMode.
     */
    public enum VIDEO_QUALITY_MODE {
        VIDEO_MODE_176_144, VIDEO_MODE_352_288, VIDEO_MODE_352_288_PORTRAIT, VIDEO_MODE_640_480, VIDEO_MODE_1280_720
    }

    /**
     * Used by provider() and getAccount for database access.
     */
    private final Context context;
    private final PreferencesProviderWrapper prefs;

    /**
     * Package-private, so only code in org.welrivel.sdk creates instances; every instance opens
     * the same preferences file.
     */
    AbtoPhoneCfg(Context context) {
        this.context = context;
        this.prefs = new PreferencesProviderWrapper(context);
    }

    /** The SDK log level (and whether to log to a file, which this SDK keeps only as a setting). */
    public static void setLogLevel(int level, boolean toFile) {
        // The in-memory level takes effect at once, but the preferences are written only when
        // AbtoPhone.context is already set; otherwise nothing is stored.
        Log.setLogLevel(level);
        if (AbtoPhone.context != null) {
            PreferencesProviderWrapper p = new PreferencesProviderWrapper(AbtoPhone.context);
            p.setPreferenceIntegerValue(PreferencesProviderWrapper.LOG_LEVEL, level);
            p.setPreferenceBooleanValue(PreferencesProviderWrapper.LOG_TO_FILE, toFile);
        }
    }

    public void setLicenseUserId(String userId) {
        prefs.setPreferenceStringValue(PreferencesProviderWrapper.LICENSE_USER_ID, userId);
    }

    public void setLicenseKey(String key) {
        prefs.setPreferenceStringValue(PreferencesProviderWrapper.LICENSE_KEY, key);
    }

    public void setSTUNEnabled(boolean enabled) {
        prefs.setPreferenceBooleanValue(PreferencesProviderWrapper.STUN_ENABLED, enabled);
    }

    public void setSTUNServer(String server) {
        prefs.setPreferenceStringValue(PreferencesProviderWrapper.STUN_SERVER, server);
    }

    public void setICEEnabled(boolean enabled) {
        prefs.setPreferenceBooleanValue(PreferencesProviderWrapper.ICE_ENABLED, enabled);
    }

    public void setUserAgent(String userAgent) {
        prefs.setPreferenceStringValue(PreferencesProviderWrapper.USER_AGENT, userAgent);
    }

    /**
     * Stored under UDP_PORT, which getUDPTransportPort, getTCPTransportPort and
     * getTLSTransportPort all read; getSipPort returns 0 when nothing was set.
     */
    public void setSipPort(int port) {
        prefs.setPreferenceIntegerValue(PreferencesProviderWrapper.UDP_PORT, port);
    }

    public int getSipPort() {
        return prefs.getUDPTransportPort();
    }

    public void setSignallingTransport(SignalingTransportType type) {
        prefs.setPreferenceIntegerValue(PreferencesProviderWrapper.TRANSPORT, type.getValue());
    }

    /**
     * The key is NETWORK plus the constant name, so WIFI gives "network_WIFI", the key that
     * isNetworkSelected reads.
     */
    public void setNetworkSelected(NetworkType type, boolean selected) {
        prefs.setPreferenceBooleanValue(PreferencesProviderWrapper.NETWORK + type.name(), selected);
    }

    public void setUseSRTP(boolean use) {
        prefs.setPreferenceBooleanValue(PreferencesProviderWrapper.USE_SRTP, use);
    }

    public void enableRingbacktone(boolean enable) {
        prefs.setPreferenceBooleanValue(PreferencesProviderWrapper.RINGBACK, enable);
    }

    /**
     * The key is KEEP_ALIVE plus the lowercase transport name, so TCP gives "keep_alive_tcp",
     * which getTcpKeepAliveInterval reads with a default of 180 when it is unset.
     */
    public void setKeepAliveInterval(SignalingTransportType type, int seconds) {
        prefs.setPreferenceIntegerValue(PreferencesProviderWrapper.KEEP_ALIVE + type.name().toLowerCase(), seconds);
    }

    /** Milliseconds. */
    public void setHangupTimeout(int timeout) {
        prefs.setPreferenceIntegerValue(PreferencesProviderWrapper.HANGUP_TIMEOUT, timeout);
    }

    /** Milliseconds to wait for the registrar's answer. */
    public void setRegisterTimeout(int timeout) {
        prefs.setPreferenceIntegerValue(PreferencesProviderWrapper.REGISTER_TIMEOUT, timeout);
    }

    /** Milliseconds to wait for a first answer to an INVITE. */
    public void setInviteTimeout(int timeout) {
        prefs.setPreferenceIntegerValue(PreferencesProviderWrapper.INVITE_TIMEOUT, timeout);
    }

    public void setVideoQualityMode(VIDEO_QUALITY_MODE mode) {
        prefs.setPreferenceStringValue(PreferencesProviderWrapper.VIDEO_QUALITY, mode.name());
    }

    /** Priority 0 disables the codec; higher comes first in the offer. */
    public void setCodecPriority(Codec codec, short priority) {
        // Stored as a decimal string under "codec_" + type + "_" + name, so priority 5 is written
        // as "5".
        prefs.setCodecPriority(codec.name(), codec.getType(), String.valueOf(priority));
    }

    public short getCodecPriority(Codec codec, short defaultValue) {
        // The default applies only when the key is absent; a stored value that does not parse
        // gives 0, and the int from the wrapper is narrowed to short.
        return (short) prefs.getCodecPriority(codec.name(), codec.getType(), String.valueOf(defaultValue));
    }

    /** Parameters added to the Contact header (e.g. ";pn-provider=fcm;pn-prid=..."). */
    public void setContactDetails(String params) {
        prefs.setPreferenceStringValue(PreferencesProviderWrapper.CONTACT_PARAMS, params);
    }

    public String getContactDetails() {
        // Empty string when no parameters were stored.
        return prefs.getPreferenceStringValue(PreferencesProviderWrapper.CONTACT_PARAMS, "");
    }

    /** Parameters added to the Contact URI. */
    public String getContactDetailsUri() {
        return prefs.getPreferenceStringValue(PreferencesProviderWrapper.CONTACT_URI_PARAMS, "");
    }

    public String getRingtone() {
        return prefs.getRingtone();
    }

    public void setRingtone(String uri) {
        prefs.setPreferenceStringValue(PreferencesProviderWrapper.RINGTONE, uri);
    }

    long getCurrentAccountId() {
        // -1 until addAccount has stored an id.
        return prefs.getPreferenceLongValue(PreferencesProviderWrapper.CURRENT_ACCOUNT, -1);
    }

    private DBProvider provider() {
        // The SipManager authority is initialised before the provider is fetched; the application
        // context must implement AbtoApplicationInterface, or the cast throws ClassCastException.
        SipManager.initializeSipManagerAuthority(context);
        return ((AbtoApplicationInterface) context.getApplicationContext()).getContentProvider();
    }

    /**
     * Stores the account sip:user@domain (updated when it exists), makes it the only active and the current
     * account and returns its id. An empty domain gives an account that does not register. Which transport
     * flags the two booleans and the last string once stood for is not known; the account uses UDP.
     */
    public long addAccount(String domain, String proxy, String user, String password, String authId, String displayName,
                           int expire, boolean unused1, boolean unused2, String contactParams, String contactUriParams,
                           String unused3) {
        SipProfile profile = new SipProfile();
        profile.acc_id = "sip:" + user + (domain == null || domain.isEmpty() ? "" : "@" + domain);
        profile.reg_uri = domain == null || domain.isEmpty() ? "" : "sip:" + domain;
        // Null optional fields are stored as empty strings.
        profile.proxy = proxy == null ? "" : proxy;
        // A null or empty authId falls back to the user part as the authentication name.
        profile.username = authId == null || authId.isEmpty() ? user : authId;
        profile.data = password == null ? "" : password;
        profile.reg_timeout = expire;
        profile.contact_params = contactParams == null ? "" : contactParams;
        profile.contact_uri_params = contactUriParams == null ? "" : contactUriParams;
        profile.display_name = displayName == null ? "" : displayName;
        profile.active = true;
        DBProvider db = provider();
        long id = -1;
        // acc_id is the lookup key, so adding the same user@domain again updates that row instead
        // of creating a second one; id stays -1 when no row matches.
        Cursor c = db.query(SipProfile.ACCOUNT_URI, new String[]{"id"}, "acc_id=?", new String[]{profile.acc_id}, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    id = c.getLong(0);
                }
            } finally {
                c.close();
            }
        }
        if (id >= 0) {
            db.update(SipProfile.ACCOUNT_URI, profile.getDbContentValues(), "id=?", new String[]{String.valueOf(id)});
        } else {
            Uri uri = db.insert(SipProfile.ACCOUNT_URI, profile.getDbContentValues());
            // The new row's id is parsed from the last path segment of the URI that insert
            // returns.
            id = Long.parseLong(uri.getLastPathSegment());
        }
        ContentValues inactive = new ContentValues();
        inactive.put("active", 0);
        // Needs the id resolved above; the id<>? condition leaves this row untouched while every
        // other row is cleared.
        db.update(SipProfile.ACCOUNT_URI, inactive, "id<>?", new String[]{String.valueOf(id)});
        prefs.setPreferenceLongValue(PreferencesProviderWrapper.CURRENT_ACCOUNT, id);
        return id;
    }

    public SipProfile getAccount(long accId) {
        // The full projection loads every stored column; the helpers below treat a null result as
        // a missing account.
        return SipProfile.getProfileFromDbId(context, accId, DBProvider.ACCOUNT_FULL_PROJECTION);
    }

    public String getAccountDomain(long accId) {
        SipProfile profile = getAccount(accId);
        // Empty string when the id has no account.
        return profile == null ? "" : profile.getSipDomain();
    }

    public int getAccountExpire(long accId) {
        SipProfile profile = getAccount(accId);
        // 0 when the id has no account.
        return profile == null ? 0 : profile.reg_timeout;
    }
}
