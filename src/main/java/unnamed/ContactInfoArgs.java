package unnamed;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the contact detail screen: the contact id under the key "id", as
 * ContactActionDirections.ActionContactInfo writes it.
 */
public class ContactInfoArgs implements NavArgs {
    public final long contactId;

    public ContactInfoArgs(long contactId) {
        this.contactId = contactId;
    }

    public static ContactInfoArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(ContactInfoArgs.class.getClassLoader());
        // Checked first because getLong returns 0 for a missing key, and 0 would pass as a real
        // id.
        if (!bundle.containsKey("id")) {
            throw new IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue");
        }
        return new ContactInfoArgs(bundle.getLong("id"));
    }

    public long getContactId() {
        return this.contactId;
    }
}
