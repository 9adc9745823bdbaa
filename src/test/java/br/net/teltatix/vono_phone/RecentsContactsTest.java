/*
 * Covers the recents and contacts tabs with the app signed in as 1013. Recents come from rows
 * inserted into the SDK call log through the app's content provider, contacts from
 * TabsHost.contacts; tests then wait on the fragments' adapters, tap rows and buttons, and check
 * the detail screens, the intents they start, and calls, which a registered far end receives and
 * rejects. The last test binds rows directly to check that avatar loading respects row reuse.
 */
package br.net.teltatix.vono_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.provider.ContactsContract;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.function.BiConsumer;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;
import org.welrivel.api.SipManager;
import org.welrivel.utils.CallLog;

import br.net.teltatix.vono_phone.testing.FarEnd;
import br.net.teltatix.vono_phone.testing.SipHost;
import br.net.teltatix.vono_phone.ui.main.tabs.chats.ItemBinder;
import br.net.teltatix.vono_phone.ui.main.tabs.contacts.ContactInfoFragment;
import br.net.teltatix.vono_phone.ui.main.tabs.contacts.ContactsFragment;
import br.net.teltatix.vono_phone.ui.main.tabs.recents.RecentInfoFragment;
import br.net.teltatix.vono_phone.ui.main.tabs.recents.RecentsFragment;
import kotlin.jvm.functions.Function2;
import unnamed.Contact;
import unnamed.ContactItem;
import unnamed.ContactItemBinding;
import unnamed.ItemContactBinding;

/** Recents and contacts, the app registered as 1013 at kamailio. */
@RunWith(RobolectricTestRunner.class)
public class RecentsContactsTest {
    private FarEnd far;

    @After
    public void tearDown() {
        if (far != null) {
            far.close();
        }
        TabsHost.stop();
    }

    private static void callLog(String number, long date, int type, long duration) {
        ContentValues cv = new ContentValues();
        cv.put("number", "sip:" + number + "@127.0.0.1");
        cv.put("date", date);
        cv.put("duration", duration);
        cv.put("type", type);
        App.Companion.getApp().getContentProvider().insert(SipManager.CALLLOG_URI, cv);
    }

    /** The far end's user gets the INVITE the tapped call button sent, then hangs up. */
    private void assertCalled() throws Exception {
        far.awaitState(FarEnd.State.INCOMING);
        // 486 is the SIP Busy Here reply; the half-second idle lets the ended call settle before
        // the test goes on.
        far.reject(486);
        SipHost.idle(500);
    }

    /**
     * Calls now, a minute earlier and a day earlier must list newest first, with a today header
     * over the first two and a yesterday header over the third; clearing through the more menu
     * then empties the list.
     */
    @Test
    public void recentsListedNewestFirstUnderDateHeadersAndClearEmptiesThem() throws Exception {
        // Noon of the day the framework's DateUtils sees as today under Robolectric.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ShadowSystem.currentTimeMillis());
        day.set(Calendar.HOUR_OF_DAY, 12);
        long now = day.getTimeInMillis();
        // Anchoring at noon keeps both offsets on the intended day: at 00:00:30 the one-minute-old
        // call would fall on yesterday, while from noon it stays today and minus a day lands on
        // yesterday.
        callLog("1016", now - DateUtils.DAY_IN_MILLIS, CallLog.MISSED_TYPE, 0);
        callLog("1014", now - 60000, CallLog.OUTGOING_TYPE, 5);
        callLog("1015", now, CallLog.INCOMING_TYPE, 7);
        FragmentActivity activity = TabsHost.start("1013", true);
        RecentsFragment recents = (RecentsFragment) TabsHost.tab(activity, R.id.menu_recents);
        SipHost.await("recents", () -> recents.adapter.getItemCount() == 3);
        assertEquals("1015", recents.adapter.getCurrentList().get(0).getName());
        assertEquals("1014", recents.adapter.getCurrentList().get(1).getName());
        assertEquals("1016", recents.adapter.getCurrentList().get(2).getName());
        assertTrue(((TextView) TabsHost.row(recents.getBinding().recentsList, 2).findViewById(R.id.info)).getText().toString().startsWith("Perdida"));
        // Rows 0 and 2 open groups, while row 1 shares the first row's day.
        assertTrue(recents.adapter.isFirstOfGroup(0) && !recents.adapter.isFirstOfGroup(1) && recents.adapter.isFirstOfGroup(2));
        assertEquals("Hoje", ((TextView) recents.adapter.headerView(0, recents.getBinding().recentsList)).getText().toString());
        assertEquals("Ontem", ((TextView) recents.adapter.headerView(2, recents.getBinding().recentsList)).getText().toString());

        TabsHost.click(recents.getBinding().ibMore);
        // The first item of the more menu asks to clear, and the dialog's positive button
        // confirms.
        TabsHost.clickPopupItem(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SipHost.await("cleared", () -> recents.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, recents.getBinding().lEmptyList.lEmptyList.getVisibility());
        assertEquals(View.GONE, recents.getBinding().ibMore.getVisibility());
    }

    /**
     * One outgoing call to 1014 opens its detail, which lists that call and offers to add 1014 as
     * a contact through an insert intent carrying the number; its call button must reach the far
     * end.
     */
    @Test
    public void recentOpensItsDetailCallsBackAndAddsContact() throws Exception {
        far = new FarEnd("1014");
        far.register(300);
        callLog("1014", System.currentTimeMillis(), CallLog.OUTGOING_TYPE, 5);
        FragmentActivity activity = TabsHost.start("1013", true);
        RecentsFragment recents = (RecentsFragment) TabsHost.tab(activity, R.id.menu_recents);
        SipHost.await("recents", () -> recents.adapter.getItemCount() == 1);
        TabsHost.click(TabsHost.row(recents.getBinding().recentsList, 0));
        RecentInfoFragment info = (RecentInfoFragment) TabsHost.screen(activity);
        assertEquals("1014", info.getBinding().numberText.getText().toString());
        SipHost.await("calls", () -> info.adapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, info.getBinding().addContactButton.getVisibility());

        TabsHost.click(info.getBinding().addContactButton);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("1014", insert.getStringExtra("phone"));

        TabsHost.click(info.getBinding().callButton);
        assertCalled();
    }

    /**
     * Ana comes first, and Bruno and Beatriz share one B header. Search ignores case going by
     * these cases: "b" keeps Bruno and Beatriz, "bru" only Bruno, and "zz" none, which swaps the
     * list for the empty view.
     */
    @Test
    public void contactsInLetterSectionsAndSearchNarrowsToEmptyView() throws Exception {
        FragmentActivity activity = TabsHost.start("1013", true);
        TabsHost.contacts(new Object[]{1L, "Bruno", "1015"}, new Object[]{2L, "Ana", "1014"}, new Object[]{3L, "Beatriz", "1016"});
        ContactsFragment contacts = (ContactsFragment) TabsHost.tab(activity, R.id.menu_contacts);
        SipHost.await("contacts", () -> contacts.adapter.getItemCount() == 3);
        assertEquals("Ana", contacts.adapter.getCurrentList().get(0).getName());
        assertTrue(contacts.adapter.isFirstOfGroup(1) && !contacts.adapter.isFirstOfGroup(2));
        assertEquals("B", ((TextView) contacts.adapter.headerView(1, contacts.getBinding().rvList).findViewById(R.id.tvSectionName)).getText().toString());

        TabsHost.click(contacts.getBinding().btnOpenSearch);
        contacts.getBinding().etSearch.setText("b");
        // The 200 ms idle lets the filter apply before the list is read.
        SipHost.idle(200);
        assertEquals(2, contacts.adapter.getCurrentList().size());
        contacts.getBinding().etSearch.setText("bru");
        SipHost.idle(200);
        assertEquals("Bruno", contacts.adapter.getCurrentList().get(0).getName());
        assertEquals(1, contacts.adapter.getCurrentList().size());
        contacts.getBinding().etSearch.setText("zz");
        SipHost.idle(200);
        assertEquals(View.VISIBLE, contacts.getBinding().lEmptyList.lEmptyList.getVisibility());
        assertEquals(View.GONE, contacts.getBinding().rvList.getVisibility());
    }

    /**
     * A contact with two numbers opens a detail with two rows; edit starts ACTION_EDIT on the
     * contact URI ending in its id 7, and the first row's call button calls 1015, the registered
     * far end.
     */
    @Test
    public void contactOpensItsDetailCallsANumberAndEdits() throws Exception {
        far = new FarEnd("1015");
        far.register(300);
        FragmentActivity activity = TabsHost.start("1013", true);
        TabsHost.contacts(new Object[]{7L, "Carla", "1015", "1016"});
        ContactsFragment contacts = (ContactsFragment) TabsHost.tab(activity, R.id.menu_contacts);
        SipHost.await("contacts", () -> contacts.adapter.getItemCount() == 1);
        TabsHost.click(TabsHost.row(contacts.getBinding().rvList, 0));
        ContactInfoFragment info = (ContactInfoFragment) TabsHost.screen(activity);
        assertEquals("Carla", info.getBinding().tvName.getText().toString());
        assertEquals(2, info.adapter.getItemCount());

        TabsHost.click(info.getBinding().btnEdit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/7", edit.getData().toString());

        TabsHost.click(TabsHost.row(info.getBinding().rvDetails, 0).findViewById(R.id.btnCall));
        assertCalled();
    }

    /**
     * READ_CONTACTS is denied after the tabs start and before the contacts tab opens, which then
     * shows only the no-permission view.
     */
    @Test
    public void contactsWithoutPermissionShowTheNoPermissionView() throws Exception {
        FragmentActivity activity = TabsHost.start("1013", true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_CONTACTS");
        ContactsFragment contacts = (ContactsFragment) TabsHost.tab(activity, R.id.menu_contacts);
        assertEquals(View.VISIBLE, contacts.getBinding().llNoPermission.getVisibility());
        assertEquals(View.GONE, contacts.getBinding().rvList.getVisibility());
        assertEquals(View.GONE, contacts.getBinding().lEmptyList.lEmptyList.getVisibility());
    }

    /** A row's photo shows once loaded; a row rebound meanwhile to a contact without photo keeps the placeholder. */
    @Test
    public void recycledContactRowsShowTheirOwnAvatar() throws Exception {
        // A real 20 by 20 PNG in the cache directory, loaded through a file URI.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String photo = "file://" + png.getAbsolutePath();
        // Themed with the app theme so the row layouts' theme attributes resolve when inflated
        // outside an activity.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ContactItemBinding contactsRow = ContactItemBinding.inflate(inflater, null, false);
        // The contacts row binder is a Kotlin object nested in ContactsAdapter, reached by
        // reflection through its INSTANCE field and called as a two-argument function of contact
        // and binding.
        Function2 contactsBinder = ReflectionHelpers.getStaticField(Class.forName(ContactsFragment.ContactsAdapter.class.getName() + "$ContactItemBinder"), "INSTANCE");
        assertOwnAvatar(photo, contactsRow.ivAvatar, (id, uri) -> contactsBinder.invoke(new Contact(id, "Ana", uri, 2, "1001"), contactsRow));
        ItemContactBinding chatsRow = ItemContactBinding.inflate(inflater, null, false);
        assertOwnAvatar(photo, chatsRow.ivAvatar, (id, uri) -> ItemBinder.INSTANCE.bind(new ContactItem(id, "Ana", "1001", uri), chatsRow));
    }

    /**
     * Binds the row to contact 1 with the photo and waits until it shows something other than the
     * placeholder, then rebinds quickly to 2 without photo, 1 with photo and 2 again. A load
     * started for contact 1 may finish after the row already shows contact 2, and after 500 ms the
     * placeholder must still be there.
     */
    private static void assertOwnAvatar(String photo, ImageView avatar, BiConsumer<Long, String> bind) {
        bind.accept(1L, photo);
        SipHost.await("photo shown", () -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.avatar_placeholder);
        bind.accept(2L, null);
        bind.accept(1L, photo);
        bind.accept(2L, null);
        SipHost.idle(500);
        assertEquals(R.drawable.avatar_placeholder, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
