/*
 * Carries the contact id and number that the recent-call detail screen is opened with, read back
 * from the navigation arguments bundle.
 */
package unnamed;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the recent-call detail screen, as ContactActionDirections.ActionRecentInfo writes
 * them: "contact_id" (-1 when the number is no contact) and "number".
 */
public class RecentInfoArgs implements NavArgs {
    public final long contactId;
    public final String number;

    public RecentInfoArgs(long contactId, String number) {
        this.contactId = contactId;
        this.number = number;
    }

    public static RecentInfoArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(RecentInfoArgs.class.getClassLoader());
        String number = bundle.getString("number");
        // An absent key and an explicit null both land here, since getString returns null for
        // either.
        if (number == null) {
            throw new IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.");
        }
        // A missing contact_id reads as -1, the no-contact value.
        return new RecentInfoArgs(bundle.getLong("contact_id", -1L), number);
    }

    public long getContactId() {
        return this.contactId;
    }

    public String getNumber() {
        return this.number;
    }
}
