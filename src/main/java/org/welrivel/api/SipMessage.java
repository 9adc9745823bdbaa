/*
 * Maps one message row between the provider's columns and Java fields. The Cursor constructor
 * reads a row, getContentValues writes one, and the other constructor builds a new message in
 * code. Direction depends only on whether the sender is SELF, and getRemoteNumber picks the other
 * party from that.
 */
package org.welrivel.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * One text message, a row of DBProvider's messages table. Outgoing rows: sender SELF, receiver the number
 * as sent, full_sender the account's acc_id. Incoming rows: sender the remote user, receiver the account's
 * username, full_sender the remote URI.
 */
public class SipMessage {

    public static final String SELF = "SELF";
    public static final int MESSAGE_TYPE_INBOX = 1;
    public static final int MESSAGE_TYPE_QUEUED = 6;
    /**
     * Null until SipManager.initializeSipManagerAuthority runs and sets it to the package's
     * messages URI.
     */
    public static Uri MESSAGE_URI;

    /**
     * Stays -1 for messages built in code. Only the Cursor constructor sets it, from the row's id
     * column.
     */
    private long id = -1;
    private final String from;
    private final String to;
    private final String contact;
    private final String body;
    private final String mimeType;
    private final long date;
    private final int type;
    private int status;
    private boolean read;
    private final String fullFrom;

    /**
     * status starts at 0, read starts at false, and id is left at -1.
     */
    public SipMessage(String from, String to, String contact, String body, String mimeType, long date, int type, String fullFrom) {
        this.from = from;
        this.to = to;
        this.contact = contact;
        this.body = body;
        this.mimeType = mimeType;
        this.date = date;
        this.type = type;
        this.fullFrom = fullFrom;
    }

    public SipMessage(Cursor c) {
        id = SipProfile.getLong(c, "id", -1);
        from = SipProfile.getString(c, "sender", "");
        to = SipProfile.getString(c, "receiver", "");
        contact = SipProfile.getString(c, "contact", "");
        body = SipProfile.getString(c, "body", "");
        mimeType = SipProfile.getString(c, "mime_type", "text/plain");
        date = SipProfile.getLong(c, "date", 0);
        // The type is read as a long and narrowed to int, with MESSAGE_TYPE_INBOX passed as the
        // fallback.
        type = (int) SipProfile.getLong(c, "type", MESSAGE_TYPE_INBOX);
        status = (int) SipProfile.getLong(c, "status", 0);
        // Any nonzero value counts as read, matching the 1 or 0 that getContentValues writes.
        read = SipProfile.getLong(c, "read", 0) != 0;
        fullFrom = SipProfile.getString(c, "full_sender", "");
    }

    /**
     * Delegates to SipManager, which returns early once CALLLOG_URI is set, so repeat calls keep
     * the first URIs.
     */
    public static void initializeSipManagerAuthority(Context context) {
        SipManager.initializeSipManagerAuthority(context);
    }

    /**
     * The id is not put, so these values carry no row id. read is written as 1 or 0.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("sender", from);
        cv.put("receiver", to);
        cv.put("contact", contact);
        cv.put("body", body);
        cv.put("mime_type", mimeType);
        cv.put("type", type);
        cv.put("date", date);
        cv.put("status", status);
        cv.put("read", read ? 1 : 0);
        cv.put("full_sender", fullFrom);
        return cv;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    public long getId() {
        return id;
    }

    public String getTo() {
        return to;
    }

    public boolean isOutgoing() {
        return SELF.equals(from);
    }

    /**
     * Example: an outgoing row with from SELF and to "200" gives "200", and an incoming row with
     * from "300" gives "300".
     */
    public String getRemoteNumber() {
        return isOutgoing() ? to : from;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the same body as getBody.
     */
    public String getBodyContent() {
        return body;
    }

    public long getDate() {
        return date;
    }
}
