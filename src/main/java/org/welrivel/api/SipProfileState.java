/*
 * Reads one status row into immutable fields. The defaults mark a missing column as not
 * registered: ids -1, not added, code 0, expires -1.
 */
package org.welrivel.api;

import android.database.Cursor;

import java.util.Comparator;

/** The registration state of an account in the engine: a row of DBProvider's in-memory status table. */
public class SipProfileState {

    private final long databaseId;
    private final int pjsuaId;
    private final boolean addedToStack;
    private final int statusCode;
    private final String statusText;
    private final int expires;

    public SipProfileState(Cursor c) {
        databaseId = SipProfile.getLong(c, "id", -1);
        pjsuaId = (int) SipProfile.getLong(c, "pjsua_id", -1);
        addedToStack = SipProfile.getLong(c, "added", 0) != 0;
        statusCode = (int) SipProfile.getLong(c, "status_code", 0);
        statusText = SipProfile.getString(c, "status_text", "");
        expires = (int) SipProfile.getLong(c, "expires", -1);
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public boolean isAddedToStack() {
        return addedToStack;
    }

    public int getAbsuaId() {
        return pjsuaId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getExpires() {
        return expires;
    }

    /**
     * All three conditions must hold. A row with status 200 but expires 0, or a row never added to
     * the stack, gives false.
     */
    public boolean isValidForCall() {
        return addedToStack && statusCode == 200 && expires > 0;
    }

    /**
     * Orders states by ascending database id, which is the same order the status query returns
     * them in.
     */
    public static Comparator<SipProfileState> getComparator() {
        return (a, b) -> Long.compare(a.databaseId, b.databaseId);
    }
}
