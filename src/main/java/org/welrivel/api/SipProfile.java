/*
 * Maps one SIP account between a database row and public fields: the Cursor constructor fills each
 * field from its column, getDbContentValues writes the fields back, and getProfileFromDbId loads
 * one row by id through the application's DBProvider. A column that is absent from the projection,
 * or is NULL, leaves its field at its initial value. A partial projection therefore yields a
 * profile that is partly default. Two helpers split acc_id into its user and domain parts.
 */
package org.welrivel.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.welrivel.sdk.AbtoApplicationInterface;

/** One SIP account, a row of DBProvider's accounts table. */
public class SipProfile {

    /**
     * These are static and null until something assigns them; getProfileFromDbId reads ACCOUNT_URI
     * only after initializeSipManagerAuthority has run.
     */
    public static Uri ACCOUNT_URI;
    public static Uri ACCOUNT_STATUS_URI;

    /**
     * Stays -1 unless it is read from a row that has an id column.
     */
    public long id = -1;
    public boolean active = true;
    public String acc_id = "";
    public String reg_uri = "";
    public String proxy = "";
    public String username = "";
    public String data = "";
    public String realm = "*";
    public int reg_timeout = 300;
    public String contact_params = "";
    public String contact_uri_params = "";
    public String display_name = "";
    public int transport;

    public SipProfile() {
    }

    public SipProfile(Cursor c) {
        id = getLong(c, "id", -1);
        // The column holds an integer: any non-zero value means active, and a missing column also
        // counts as active.
        active = getLong(c, "active", 1) != 0;
        acc_id = getString(c, "acc_id", acc_id);
        reg_uri = getString(c, "reg_uri", reg_uri);
        proxy = getString(c, "proxy", proxy);
        username = getString(c, "username", username);
        data = getString(c, "data", data);
        realm = getString(c, "realm", realm);
        // The value is narrowed to int, and 300 stays when the column is absent.
        reg_timeout = (int) getLong(c, "reg_timeout", reg_timeout);
        contact_params = getString(c, "contact_params", contact_params);
        contact_uri_params = getString(c, "contact_uri_params", contact_uri_params);
        display_name = getString(c, "display_name", display_name);
        transport = (int) getLong(c, "transport", transport);
    }

    public static void initializeSipManagerAuthority(Context context) {
        SipManager.initializeSipManagerAuthority(context);
    }

    /** The values of a row (without its id). */
    public ContentValues getDbContentValues() {
        // The id is left out, so an insert gets a new AUTOINCREMENT key and an update never
        // rewrites the key.
        ContentValues cv = new ContentValues();
        cv.put("active", active ? 1 : 0);
        cv.put("acc_id", acc_id);
        cv.put("reg_uri", reg_uri);
        cv.put("proxy", proxy);
        cv.put("username", username);
        cv.put("data", data);
        cv.put("realm", realm);
        cv.put("reg_timeout", reg_timeout);
        cv.put("contact_params", contact_params);
        cv.put("contact_uri_params", contact_uri_params);
        cv.put("display_name", display_name);
        cv.put("transport", transport);
        return cv;
    }

    /** The user part of acc_id (sip:user@domain). */
    public String getSipUserName() {
        // The prefix match ignores case, so "SIPS:1002@host" gives "1002". Without an '@', the
        // whole rest of the string is returned.
        String uri = acc_id.replaceFirst("^(?i)sips?:", "");
        int at = uri.indexOf('@');
        return at < 0 ? uri : uri.substring(0, at);
    }

    /** The domain part of acc_id, "" when it has none. */
    public String getSipDomain() {
        String uri = acc_id.replaceFirst("^(?i)sips?:", "");
        int at = uri.indexOf('@');
        // Everything after the first '@' is kept: "sip:1002@host;transport=tcp" gives
        // "host;transport=tcp".
        return at < 0 ? "" : uri.substring(at + 1);
    }

    public static SipProfile getProfileFromDbId(Context context, long id, String[] projection) {
        initializeSipManagerAuthority(context);
        // The application must implement AbtoApplicationInterface, or this cast throws
        // ClassCastException.
        AbtoApplicationInterface app = (AbtoApplicationInterface) context.getApplicationContext();
        Cursor c = app.getContentProvider().query(ACCOUNT_URI, projection, "id=?", new String[]{String.valueOf(id)}, null);
        if (c == null) {
            return null;
        }
        try {
            // Only the first matching row is used, and the finally closes the cursor even when the
            // constructor throws.
            return c.moveToFirst() ? new SipProfile(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * SipProfileState shares these helpers. An index below zero means the projection lacks the
     * column, and then the default is returned, just as for a SQL NULL.
     */
    static String getString(Cursor c, String column, String defaultValue) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? defaultValue : c.getString(i);
    }

    static long getLong(Cursor c, String column, long defaultValue) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? defaultValue : c.getLong(i);
    }
}
