package org.welrivel.sdk;

import org.welrivel.db.DBProvider;

/** What the SDK needs from the application: its one DBProvider. */
public interface AbtoApplicationInterface {
    /**
     * SipProfile and AbtoPhone cast the application context to this, so the app must implement it.
     */
    DBProvider getContentProvider();
}
