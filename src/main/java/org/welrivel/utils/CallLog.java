/*
 * Read-only call-log entry built from a ContentValues row. Each numeric column is read as a Long
 * and a missing one becomes 0, so an absent local_hang_up reads as false and an absent date as the
 * epoch.
 */
package org.welrivel.utils;

import android.content.ContentValues;

import java.util.Date;

/** One row of the SDK's call log (written when a call is disconnected). */
public class CallLog {

    public static final int INCOMING_TYPE = 1;
    public static final int OUTGOING_TYPE = 2;
    public static final int MISSED_TYPE = 3;

    private final int id;
    private final String number;
    private final long date;
    private final long duration;
    private final int type;
    private final boolean localHangUp;

    public CallLog(ContentValues values) {
        // _id and type are read as longs and then narrowed to int.
        id = asLong(values, "_id").intValue();
        number = values.getAsString("number");
        date = asLong(values, "date");
        duration = asLong(values, "duration");
        type = asLong(values, "type").intValue();
        localHangUp = asLong(values, "local_hang_up") != 0;
    }

    private static Long asLong(ContentValues values, String key) {
        Long value = values.getAsLong(key);
        return value == null ? 0L : value;
    }

    public int get_id() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public Date getDate() {
        // The stored value is treated as milliseconds since the epoch, as Date(long) expects; each
        // call returns a new Date.
        return new Date(date);
    }

    /** Seconds the call was connected, 0 if it never was. */
    public long getDuration() {
        return duration;
    }

    public boolean isIncoming() {
        // Any type other than OUTGOING_TYPE counts as incoming, so MISSED_TYPE and an absent type
        // (0) both return true.
        return type != OUTGOING_TYPE;
    }

    public boolean isLocalHangUp() {
        return localHangUp;
    }
}
