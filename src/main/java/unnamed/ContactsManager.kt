/*
 * Keeps an in-memory, name-sorted list of phone contacts in LiveData, built on a background
 * coroutine from ContactRepository raw contacts, and answers lookups, searches and flattened
 * per-number entries from that list. Contacts that share a name are merged into one, and each gets
 * a section letter. Photo loading runs on GlobalScope coroutines, scales and circle-masks bitmaps,
 * and delivers them on the main dispatcher, caching list icons per URI. The singleton is built
 * lazily through ContactsManagerFactory, and construction starts the first load, so readers see an
 * empty list until it is posted.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.provider.ContactsContract
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.net.teltatix.vono_phone.App
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContactRepository.PhoneNumber
import unnamed.ContactRepository.RawContact
import unnamed.PermissionHelper.INSTANCE as PermissionHelper

open class ContactsManager {

    companion object {

        /**
         * lazy with only an initializer uses synchronized mode, so concurrent first accesses still
         * create a single instance.
         */
        private val instanceLazy: Lazy<ContactsManager> = lazy(ContactsManagerFactory)
        val instance: ContactsManager by instanceLazy
    }

    /**
     * Starts as an empty list so the `!!` reads below don't fail before the first load is posted;
     * updateContacts replaces the whole list rather than editing it.
     */
    private val contacts: MutableLiveData<MutableList<Contact>> = MutableLiveData(mutableListOf<Contact>())
    /**
     * Keyed by URI and written from worker coroutines; only successfully decoded icons are stored,
     * so a failed load is tried again on the next request.
     */
    private val bitmapCache: MutableMap<String, Bitmap?> = ConcurrentHashMap()
    /**
     * Pixel sizes for list icons (55 dp) and call-screen images (150 dp), computed once at
     * construction.
     */
    private var iconDpSize: Int = ViewUtils.dpToPx(App.app, 55).toInt()
    private var iconCallDpSize: Int = ViewUtils.dpToPx(App.app, 150).toInt()

    init {
        ContactRepository.setup(App.app)
        // setup runs first because updateContacts reads through ContactRepository.getInstance().
        updateContacts()
    }

    fun findById(contactId: Long): Contact? {
        // Linear scan returning the first contact with the id, or null if the list hasn't loaded
        // yet.
        for (contact: Contact in contacts.value!!) {
            if (contact.id == contactId) {
                return contact
            }
        }
        return null
    }

    fun findByNumber(phoneNumber: String): Contact? {
        // Normalized once here; each stored number is normalized inside the loop, and the first
        // contact with any matching phone wins.
        val normalized = FormatUtils.normalizeNumber(phoneNumber)
        for (contact: Contact in contacts.value!!) {
            for (phone: Contact.Phone in contact.phones) {
                val phoneNormalized = FormatUtils.normalizeNumber(phone.number)
                if (normalized == phoneNormalized) {
                    return contact
                }
            }
        }
        return null
    }

    /**
     * Queries the system PhoneLookup provider instead of the cached list, so it works before
     * updateContacts finishes; it falls back to the raw number when permissions are missing, the
     * cursor is null or no row matches.
     */
    fun resolveDisplayName(context: Context, phoneNumber: String): String {
        if (!PermissionHelper.arePermissionsGranted(PermissionHelper.contactsPermissions)) {
            return phoneNumber
        }

        val phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        val cursor = context.contentResolver.query(phoneUri, Array(1) {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        }, null, null, null) ?: return phoneNumber

        var lsName: String? = null
        // Only the first matching row's name is used.
        if (cursor.moveToFirst()) {
            lsName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
        }

        if (!cursor.isClosed) {
            cursor.close()
        }

        return lsName ?: phoneNumber
    }

    fun search(query: String): List<Contact> {
        // An empty query returns the cached list itself, not a copy.
        if (TextUtils.isEmpty(query)) {
            return contacts.value!!
        }

        val lstList = mutableListOf<Contact>()
        val filter = query.lowercase(Locale.getDefault())

        for (contact in contacts.value!!) {
            // Name match is case-insensitive, e.g. query "Ana" becomes "ana" and matches
            // "Mariana"; numbers are checked against the lowercased query, and the break adds each
            // contact at most once.
            val contactName = contact.name.lowercase(Locale.getDefault())
            if (contactName.contains(filter)) {
                lstList.add(contact)
            } else {
                for (phone in contact.phones) {
                    if (phone.number.contains(filter)) {
                        lstList.add(contact)
                        break
                    }
                }
            }
        }

        return lstList
    }

    /**
     * One entry per phone: a contact with three numbers gives three items sharing id, name and
     * photo, and a contact without phones gives none.
     */
    fun allEntries(): ArrayList<ContactItem> {
        val list = arrayListOf<ContactItem>()
        contacts.value!!.forEach { contact ->
            contact.phones.forEach { phone ->
                list.add(ContactItem(
                    id = contact.id,
                    name = contact.name,
                    number = phone.number,
                    photoUri = contact.photo
                ))
            }
        }
        return list
    }

    /**
     * Same rule as search, but per entry: a name match keeps all of a contact's numbers, while a
     * number match keeps only the matching ones.
     */
    fun searchEntries(query: String): ArrayList<ContactItem> {
        return if (TextUtils.isEmpty(query)) {
            allEntries()
        } else {
            val lstList = arrayListOf<ContactItem>()
            val filter = query.lowercase(Locale.getDefault())
            allEntries().forEach { entry ->
                val contactName = entry.name.lowercase(Locale.getDefault())
                if (contactName.contains(filter)) {
                    lstList.add(entry)
                } else {
                    if (entry.number.contains(filter)) {
                        lstList.add(entry)
                    }
                }
            }
            lstList
        }
    }

    fun loadCallImage(uri: String, result: (bitmap: Bitmap?) -> Unit) {
        GlobalScope.launch {
            val bitmap: Bitmap? = loadBitmap(uri)?.let { loaded ->
                val scaled = Bitmap.createScaledBitmap(loaded, iconCallDpSize, iconCallDpSize, true)
                makeCircular(scaled, iconCallDpSize)
            }

            withContext(Dispatchers.Main) {
                result(bitmap)
            }
        }
    }

    /**
     * Yields null for a zero-sized bitmap or an IOException; other exceptions are not caught here.
     */
    private fun loadBitmap(uri: String): Bitmap? {
        try {
            val bitmap = MediaStore.Images.Media.getBitmap(App.app.contentResolver, Uri.parse(uri))
            return if (bitmap.width == 0 || bitmap.height == 0) null else bitmap
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun loadImage(uri: String, result: (bitmap: Bitmap?) -> Unit) {
        GlobalScope.launch {
            var bitmap: Bitmap? = null
            // Check and store are separate steps, so two calls for the same uncached URI can both
            // decode it.
            if (bitmapCache.containsKey(uri)) {
                bitmap = bitmapCache[uri]
            } else {
                bitmap = loadBitmap(uri)?.let { loaded ->
                    val scaled = Bitmap.createScaledBitmap(loaded, iconDpSize, iconDpSize, true)
                    val circular = makeCircular(scaled, iconDpSize)
                    bitmapCache[uri] = circular
                    circular
                }
            }

            withContext(Dispatchers.Main) {
                result(bitmap)
            }
        }
    }

    /**
     * Delivers the bitmap at full size, without scaling, masking or caching.
     */
    fun loadImageContactInfo(uri: String, result: (bitmap: Bitmap?) -> Unit) {
        GlobalScope.launch {
            val bitmap = loadBitmap(uri)
            withContext(Dispatchers.Main) {
                result(bitmap)
            }
        }
    }

    open fun updateContacts() {
        // setValue here must run on the main thread; the loaded list is published later with
        // postValue from the background coroutine.
        if (!PermissionHelper.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            contacts.value = mutableListOf()
            return
        }

        GlobalScope.launch {
            val lstList: MutableList<Contact> = mutableListOf()

            val list: MutableList<RawContact> = ContactRepository.getInstance().getRawContacts()
            for (rawContact in list) {
                // First non-empty of display, first, last and nick name
                val name: String? = when {
                    !TextUtils.isEmpty(rawContact.getDisplayName()) -> rawContact.getDisplayName()
                    !TextUtils.isEmpty(rawContact.getFirstName()) -> rawContact.getFirstName()
                    !TextUtils.isEmpty(rawContact.getLastName()) -> rawContact.getLastName()
                    !TextUtils.isEmpty(rawContact.getNickName()) -> rawContact.getNickName()
                    else -> null
                }
                // Raw contacts with no usable name are skipped entirely, including their numbers.
                if (name == null) {
                    continue
                }

                val id = rawContact.getId()
                val photo = rawContact.getPhotoUri()

                // Example: two raw contacts both named "Ana" end up as one Contact holding both
                // numbers and the first one's id; a later photo is used only if the first had
                // none. A raw contact with no phones adds nothing.
                for (phone in rawContact.getPhoneNumbers()) {
                    val number = phone.getPhoneNumber()
                    val phoneType = phoneTypeValue(type = phone.getPhoneType())
                    // Numbers of contacts with the same name are merged into one entry
                    var exist = false
                    for (contact in lstList) {
                        if (contact.name == name) {
                            contact.addPhone(phoneType = phoneType, number = number)

                            if (contact.photo == null && photo != null) {
                                contact.photo = photo
                            }

                            exist = true
                            break
                        }
                    }
                    if (exist) {
                        continue
                    }

                    // A new contact starts with this first number.
                    val contact = Contact(id, name, photo, phoneType, number)
                    lstList.add(contact)
                }
            }

            // Natural String order is case-sensitive, so "ana" sorts after "Zeca".
            lstList.sortBy { it.name }

            // Section letter of each contact, '#' for names not starting with a letter
            var nomeDivisao = ""
            for (contact in lstList) {
                // Names are never empty here because empty ones were filtered out above; "Ana"
                // gives "A", "ana" gives "a" (case kept), and "9Bar" gives "#".
                val leterName = contact.name[0]
                val s: String = if (!leterName.isLetter()) "#" else leterName.toString()

                if (!nomeDivisao.equals(s)) {
                    nomeDivisao = s
                }
                contact.letter = nomeDivisao
            }

            // postValue because this runs off the main thread; observers receive the new list
            // object.
            getMutableContacts().postValue(lstList)
        }
    }

    /**
     * Paints a white circle on a transparent ARGB_8888 bitmap, then draws the photo with SRC_IN so
     * only pixels inside the circle remain; for size 100 the circle is centred at (50, 50) with
     * radius 50.
     */
    private fun makeCircular(bitmap: Bitmap, size: Int): Bitmap {
        var bpPhoto: Bitmap
        if (bitmap.width != size || bitmap.height != size) {
            bpPhoto = Bitmap.createScaledBitmap(bitmap, size, size, false)
        } else {
            bpPhoto = bitmap
        }

        val bpMask: Bitmap = Bitmap.createBitmap(bpPhoto.width, bpPhoto.height, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = android.graphics.Canvas(bpMask)
        val paint: Paint = android.graphics.Paint()
        val rect: android.graphics.Rect = android.graphics.Rect(0, 0, bpPhoto.width, bpPhoto.height)

        paint.setAntiAlias(true)
        paint.setFilterBitmap(true)
        paint.setDither(true)
        canvas.drawARGB(0, 0, 0, 0)
        paint.setColor(android.graphics.Color.WHITE)

        // Radius uses the width only, which fits because the bitmap was made square above.
        canvas.drawCircle(bpPhoto.width / 2.0f, bpPhoto.height / 2.0f, bpPhoto.width / 2.0f, paint)
        paint.setXfermode(android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN))

        canvas.drawBitmap(bpPhoto, rect, rect, paint)

        return bpMask
    }

    /**
     * Writable handle used by updateContacts to post the loaded list; it is the same object as
     * getContactsLiveData.
     */
    fun getMutableContacts(): MutableLiveData<MutableList<Contact>> {
        return contacts
    }

    fun getContactsLiveData(): LiveData<MutableList<Contact>> {
        return contacts
    }

    /**
     * Maps repository phone types to ContactsContract constants, and every other type falls back
     * to TYPE_HOME.
     */
    private fun phoneTypeValue(type: PhoneNumber.PhoneType): Int {
        return when (type) {
            PhoneNumber.PhoneType.CUSTOM -> ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM
            PhoneNumber.PhoneType.MOBILE -> ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
            PhoneNumber.PhoneType.WORK -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK
            PhoneNumber.PhoneType.WORK_MOBILE -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE
            else -> ContactsContract.CommonDataKinds.Phone.TYPE_HOME
        }
    }
}
