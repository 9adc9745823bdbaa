/*
 * Builds navigation directions for two contact screen actions: opening a contact by id, and
 * opening a recent entry by contact id and number. Each direction stores its arguments in a
 * HashMap keyed by argument name. getArguments copies the keys that are present into a Bundle for
 * the navigation library. equals, hashCode and toString are derived from those same values plus a
 * fixed action id. The static factories are the entry points and pass a null token to reach the
 * plain constructors.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class ContactActionDirections
{

    public ContactActionDirections() {
    }

    /**
     * Stores the id as given, with no range check.
     */
    public static ActionContactInfo actionContactInfo(long id) {
        return new ContactActionDirections.ActionContactInfo(id, null);
    }

public static ContactActionDirections.ActionRecentInfo actionRecentInfo(long contactId, String number) {
        return new ContactActionDirections.ActionRecentInfo(contactId, number, null);
    }

/**
 * Direction carrying a contact_id and a required number.
 */
public static class ActionRecentInfo implements NavDirections {

        /**
         * Argument map. The constructor always fills both keys, so the containsKey checks below
         * hold for every instance built here.
         */
        public final HashMap values;


    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Bundle keys match the map keys. contact_id is unboxed to a primitive long before being
        // stored.
        if (this.values.containsKey("contact_id")) {
            Long contactId = (Long)this.values.get("contact_id");
            bundle.putLong("contact_id", contactId.longValue());
        }

        if (this.values.containsKey("number")) {
            String number = (String)this.values.get("number");
            bundle.putString("number", number);
        }

        return bundle;
    }


    @Override
    public boolean equals(Object object) {
        boolean result;
        if (this == object) {
            result = true;
        } else if (object != null && this.getClass() == object.getClass()) {
            ActionRecentInfo that = (ActionRecentInfo)object;
            // Checks key presence first, then the values, then the action id. A mismatch at any
            // step gives false.
            if (this.values.containsKey("contact_id") != that.values.containsKey("contact_id")) {
                result = false;
            } else if (this.getContactId() != that.getContactId()) {
                result = false;
            } else if (this.values.containsKey("number") != that.values.containsKey("number")) {
                result = false;
            } else if (this.getNumber() != null ? !this.getNumber().equals(that.getNumber()) : that.getNumber() != null) {
                result = false;
            } else {
                if (this.getActionId() == that.getActionId()) {
                    result = true;
                } else {
                    result = false;
                }

            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        int numberHash = 0;
        // Folds the 64-bit id into an int by XOR of its high and low halves. The full hash is
        // ((idHash + 31) * 31 + numberHash) * 31 + actionId, so equal directions hash alike.
        int result = (int)(this.getContactId() ^ this.getContactId() >>> 32);
        int partial = (result + 31) * 31;
        if (this.getNumber() != null) {
            numberHash = this.getNumber().hashCode();
        }

        result = (partial + numberHash) * 31;
        return result + this.getActionId();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String part = "ActionRecentInfo(actionId=" + this.getActionId() + "){";
        builder.append(part);
        part = "contactId=" + this.getContactId();
        builder.append(part);
        part = ", number=" + this.getNumber();
        builder.append(part);
        builder.append("}");
        return builder.toString();
    }

    /**
     * This fixed action id is compared by equals and mixed into hashCode alongside the arguments.
     */
    @Override
    public int getActionId() {
        return 2131230792;
    }

    /**
     * Unboxes the stored Long. This relies on the constructor having always set the key.
     */
    public long getContactId() {
        return ((Long)this.values.get("contact_id")).longValue();
    }

    public String getNumber() {
        return (String)this.values.get("number");
    }

    public ActionRecentInfo(long contactId, String number) {
        this.values = new HashMap();
        this.values.put("contact_id", Long.valueOf(contactId));
        // number is required. A null value throws IllegalArgumentException before anything is
        // stored, so directions built here never hold a null number.
        if (number == null) {
            StringBuilder builder = new StringBuilder();
            String message = "Argument \"" + "number" + "\" is marked as non-null but was passed a null value.";
            builder.append(message);
            throw new IllegalArgumentException(builder.toString());
        } else {
            this.values.put("number", number);
        }
    }

    /**
     * Overload used by the factory. The token is ignored.
     */
    public ActionRecentInfo(long contactId, String number, ContactActionDirections.EmptyToken token) {
        this(contactId, number);
    }
}

/**
 * Direction carrying a single contact id under the key id.
 */
public static class ActionContactInfo implements NavDirections {
        public final HashMap values;

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("id")) {
            Long id = (Long)this.values.get("id");
            bundle.putLong("id", id.longValue());
        }

        return bundle;
    }

    @Override
    public boolean equals(Object object) {
        boolean result;
        if (this == object) {
            result = true;
        } else if (object != null && this.getClass() == object.getClass()) {
            ActionContactInfo that = (ActionContactInfo)object;
            // Follows the same order as ActionRecentInfo: id key presence, then id value, then
            // action id.
            if (this.values.containsKey("id") != that.values.containsKey("id")) {
                result = false;
            } else if (this.getId() != that.getId()) {
                result = false;
            } else {
                if (this.getActionId() == that.getActionId()) {
                    result = true;
                } else {
                    result = false;
                }

            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // The hash is ((id ^ id >>> 32) + 31) * 31 + actionId. For example, id 1 gives (1 + 31) *
        // 31 = 992 before the action id is added.
        long id = this.getId();
        int idHash = (int)(id ^ id >>> 32);
        int result = (idHash + 31) * 31;
        return result + this.getActionId();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String part = "ActionContactInfo(actionId=" + this.getActionId() + "){";
        builder.append(part);
        part = "id=" + this.getId();
        builder.append(part);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public int getActionId() {
        return 2131230779;
    }

    public long getId() {
        return ((Long)this.values.get("id")).longValue();
    }

    public ActionContactInfo(long id) {
        this.values = new HashMap();
        this.values.put("id", Long.valueOf(id));
    }

    public ActionContactInfo(long id, ContactActionDirections.EmptyToken token) {
        this(id);
    }
}

/**
 * Private marker type used only to select the delegating constructors; callers pass null.
 */
private static class EmptyToken {
        private EmptyToken() {
        }
    }
}
