package org.welrivel.api;

import android.content.Context;
import android.net.Uri;

/** The content URIs of the SDK's DBProvider (reached directly through AbtoApplication.getContentProvider()). */
public final class SipManager {

    public static Uri CALLLOG_URI;

    public enum PresenceStatus {
        UNKNOWN, ONLINE, OFFLINE, BUSY, AWAY
    }

    private SipManager() {
    }

    /** Sets every content URI of the SDK under the authority "<package>.welrivel.db". */
    public static synchronized void initializeSipManagerAuthority(Context context) {
        // CALLLOG_URI is set last, so a non-null value means every URI is set. synchronized keeps
        // two first calls from racing.
        if (CALLLOG_URI != null) {
            return;
        }
        String base = "content://" + context.getPackageName() + ".welrivel.db/";
        SipProfile.ACCOUNT_URI = Uri.parse(base + "accounts");
        SipProfile.ACCOUNT_STATUS_URI = Uri.parse(base + "accounts_status");
        SipMessage.MESSAGE_URI = Uri.parse(base + "messages");
        CALLLOG_URI = Uri.parse(base + "calllogs");
    }
}
