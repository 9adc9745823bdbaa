package org.welrivel.sdk;

import android.app.Application;

import org.welrivel.api.SipManager;
import org.welrivel.db.DBProvider;

/** The base application of an SDK app: holds the DBProvider and the one AbtoPhone. */
public class AbtoApplication extends Application implements AbtoApplicationInterface {

    private DBProvider contentProvider;
    private AbtoPhone abtoPhone;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so AbtoPhone.getContext is non-null for everything created later.
        AbtoPhone.context = getApplicationContext();
        // The URIs must exist before any code queries the provider.
        SipManager.initializeSipManagerAuthority(this);
        getContentProvider();
    }

    @Override
    public synchronized DBProvider getContentProvider() {
        if (contentProvider == null) {
            contentProvider = new DBProvider();
            // The provider is not in the manifest; attachInfo is what runs its onCreate and
            // creates its database helper.
            contentProvider.attachInfo(this, null);
        }
        return contentProvider;
    }

    /** Created on first use; it binds nothing until initialize. */
    public synchronized AbtoPhone getAbtoPhone() {
        if (abtoPhone == null) {
            abtoPhone = new AbtoPhone(this);
        }
        return abtoPhone;
    }
}
