/*
 * Reads the device's names, nicknames and phone numbers in one query over ContactsContract.Data
 * and groups the rows into one RawContact per raw contact id. setup must run with a Context before
 * getInstance returns anything but null, and later setup calls keep the first instance.
 * getRawContacts walks the cursor and creates a RawContact on the first row of each raw id. It
 * fills that contact's fields from each row according to the row's MIME type.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw reader of the device contacts that ContactsManager builds its list from: names, nickname,
 * photo and phone numbers from ContactsContract.Data, one RawContact per raw contact.
 */
public final class ContactRepository {
    private static ContactRepository instance;
    private final Context context;

    private ContactRepository(Context context) {
        // The application context is kept, so the process-wide instance does not hold on to an
        // Activity passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two threads calling setup at once cannot both create an instance. The first
     * context given wins.
     */
    public static synchronized void setup(Context context) {
        if (instance == null) {
            instance = new ContactRepository(context);
        }
    }

    /**
     * Returns null until setup has been called.
     */
    public static ContactRepository getInstance() {
        return instance;
    }

    public List<RawContact> getRawContacts() {
        // The LinkedHashMap, keyed by raw contact id, merges all rows of one raw contact and keeps
        // first-seen order for the returned list.
        Map<Long, RawContact> contacts = new LinkedHashMap<>();
        // Columns are read by index below: 0 is the raw id, 1 the contact id, 2 the MIME type, 3
        // to 5 the data columns and 6 the photo URI. Reordering this array breaks those reads.
        String[] projection = {ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3, ContactsContract.Data.PHOTO_URI};
        String selection = ContactsContract.Data.MIMETYPE + " IN (?,?,?)";
        String[] args = {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, args, null);
        // A null cursor yields an empty list instead of an exception.
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                long rawId = cursor.getLong(0);
                RawContact contact = contacts.get(rawId);
                if (contact == null) {
                    // The RawContact stores the aggregate contact id from column 1, not the raw id
                    // used as the map key.
                    contact = new RawContact(cursor.getLong(1));
                    contacts.put(rawId, contact);
                }
                // The first non-null photo URI seen on any row of this raw contact is kept, and
                // later rows do not overwrite it.
                if (contact.photoUri == null) {
                    contact.photoUri = cursor.getString(6);
                }
                String mime = cursor.getString(2);
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    // For a structured name, DATA1 is the display name, DATA2 the given name and
                    // DATA3 the family name. A second name row for the same raw contact overwrites
                    // the first.
                    contact.displayName = cursor.getString(3);
                    contact.firstName = cursor.getString(4);
                    contact.lastName = cursor.getString(5);
                } else if (ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.nickName = cursor.getString(3);
                } else {
                    String number = cursor.getString(3);
                    if (number != null) {
                        contact.phoneNumbers.add(new PhoneNumber(number, PhoneNumber.PhoneType.fromValue(cursor.getInt(4))));
                    }
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a column throws.
            cursor.close();
        }
        return new ArrayList<>(contacts.values());
    }

    /**
     * One raw contact; getId() is the aggregate contact id the contacts editor opens.
     */
    public static final class RawContact {
        private final long id;
        /**
         * Package-private and mutable so getRawContacts can fill them row by row. Each stays null
         * when the contact has no such row.
         */
        String displayName;
        String firstName;
        String lastName;
        String nickName;
        String photoUri;
        final List<PhoneNumber> phoneNumbers = new ArrayList<>();

        RawContact(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhotoUri() {
            return photoUri;
        }

        public List<PhoneNumber> getPhoneNumbers() {
            return phoneNumbers;
        }
    }

    public static final class PhoneNumber {
        private final String phoneNumber;
        private final PhoneType phoneType;

        public PhoneNumber(String phoneNumber, PhoneType phoneType) {
            this.phoneNumber = phoneNumber;
            this.phoneType = phoneType;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public PhoneType getPhoneType() {
            return phoneType;
        }

        public enum PhoneType {
            CUSTOM, HOME, MOBILE, WORK, WORK_MOBILE, OTHER;

            /**
             * Maps the ContactsContract phone type codes, and every other code becomes OTHER.
             * Example: TYPE_MOBILE gives MOBILE, while TYPE_FAX_HOME falls to the default and
             * gives OTHER.
             */
            static PhoneType fromValue(int type) {
                switch (type) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                        return CUSTOM;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        return HOME;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        return MOBILE;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        return WORK;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                        return WORK_MOBILE;
                    default:
                        return OTHER;
                }
            }
        }
    }
}
