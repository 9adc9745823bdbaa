/*
 * Drives MainActivity's keypad tab with Robolectric against the local SIP server, with a FarEnd
 * peer answering as 1012. host() rebuilds process state and stores account 1011 before each test.
 * keypad() launches the activity and waits for registration. leave() hangs up, closes the far end
 * and waits for unregistration, so the singleton managers start the next test from the same state.
 * Placed calls are checked through the started-activity queue and CallManager's slots.
 */
package br.net.teltatix.vono_phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.net.teltatix.vono_phone.testing.FarEnd;
import br.net.teltatix.vono_phone.testing.SipHost;
import br.net.teltatix.vono_phone.ui.call.CallActivity;
import br.net.teltatix.vono_phone.ui.main.tabs.KeyPadFragment;
import unnamed.AppPreferences;
import unnamed.CallManager;
import unnamed.CallSlot;
import unnamed.DialerBinding;
import unnamed.KeypadBinding;
import unnamed.RegistrationState;
import unnamed.SipRegistrationManager;

/** The keypad tab, signed in as 1011 (far end 1012). */
@RunWith(RobolectricTestRunner.class)
public class KeyPadTest {
    /**
     * Kept so that inserted() can read the activities started from this screen.
     */
    private MainActivity main;
    /**
     * Only the call test creates a far end; leave() closes it only when one was set.
     */
    private FarEnd far;

    /**
     * newProcess resets the shared managers before the server and the process start. The account
     * is then stored as already registered, so keypad() can wait for REGISTERED without going
     * through a login form.
     */
    @Before
    public void host() {
        SipHost.newProcess();
        SipHost.startKamailio();
        SipHost.startProcess();
        SipHost.bindSdkService();
        SipHost.useAccount("1011", SipHost.password("1011"));
        AppPreferences.INSTANCE.setRegistered(true);
        AppPreferences.INSTANCE.setCheckBatterySave(true);
    }

    @After
    public void leave() {
        // Hanging up and idling 300 ms lets the call end before the far end is closed.
        CallManager.getInstance().hangUpAllCalls();
        SipHost.idle(300);
        if (far != null) {
            far.close();
        }
        SipRegistrationManager sip = SipRegistrationManager.getInstance();
        sip.unregister();
        // Waiting for UNREGISTERED keeps the next test's registration from overlapping this one's.
        SipHost.await("unregistered", () -> sip.getRegistrationState().getValue() == RegistrationState.UNREGISTERED);
    }

    private DialerBinding keypad(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling 200 ms after REGISTERED lets pending fragment transactions run before the search.
        SipHost.await("registered", () -> SipRegistrationManager.getInstance().getRegistrationState().getValue() == RegistrationState.REGISTERED);
        SipHost.idle(200);
        KeyPadFragment f = find(main.getSupportFragmentManager());
        assertNotNull("keypad shown", f);
        return f.getBinding();
    }

    /**
     * Depth-first search through nested fragment managers. Only a resumed keypad counts, so an
     * instance that exists but is not resumed is passed over.
     */
    private static KeyPadFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof KeyPadFragment && f.isResumed()) {
                return (KeyPadFragment) f;
            }
            KeyPadFragment child = find(f.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static String text(DialerBinding b) {
        return b.etNumber.getText().toString();
    }

    /**
     * Drains the started-activity queue up to the call screen, skipping any activity started
     * before it; the assert fails if the queue empties first. It then waits for the far end to
     * ring and returns the first slot, which is the new call because the test empties the slots
     * between calls.
     */
    private CallSlot startedCall() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("call screen started", next);
        } while (!CallActivity.class.getName().equals(next.getComponent().getClassName()));
        far.awaitState(FarEnd.State.INCOMING);
        return CallManager.getInstance().getSlots().values().iterator().next();
    }

    @Test
    public void tappedDigitsDialAnAudioCallAndAltCallAVideoCallIntoTheCallScreen() throws Exception {
        far = new FarEnd("1012");
        DialerBinding b = keypad(null);
        KeypadBinding k = b.keypad;
        // Taps 1, 0, 1, 2 build "1012" one digit at a time.
        k.key1.performClick();
        k.key0.performClick();
        k.key1.performClick();
        k.key2.performClick();
        assertEquals("1012", text(b));
        b.btnCall.performClick();
        // Placing the call empties the number field.
        assertEquals("", text(b));
        CallSlot audio = startedCall();
        assertEquals("1012", audio.getInfo().getNumber());
        assertTrue(!audio.isVideo());
        CallManager.getInstance().hangUpAllCalls();
        far.awaitState(FarEnd.State.ENDED);
        // Waiting for empty slots keeps the audio call out of the second startedCall(), so it
        // returns the video call.
        SipHost.await("call ended", () -> CallManager.getInstance().getSlots().isEmpty());

        b.etNumber.setText("1012");
        b.btnAltCall.performClick();
        assertTrue(startedCall().isVideo());
    }

    @Test
    public void longZeroTypesPlusDeleteRemovesBeforeTheCaretOrTheSelectionLongDeleteClears() {
        DialerBinding b = keypad(null);
        // Traced: the long press on 0 types "+", then 5, 5, 7 give "+557". The caret at 2 sits
        // after "+5", so delete removes that "5", giving "+57" with the caret at 1. The next
        // delete removes "+". With the caret at 0 a delete changes nothing. Selecting 0..1 removes
        // "5", leaving "7".
        b.keypad.key0.performLongClick();
        b.keypad.key5.performClick();
        b.keypad.key5.performClick();
        b.keypad.key7.performClick();
        assertEquals("+557", text(b));
        b.etNumber.setSelection(2);
        b.btnDelete.performClick();
        assertEquals("+57", text(b));
        assertEquals(1, b.etNumber.getSelectionStart());
        b.btnDelete.performClick();
        assertEquals("57", text(b));
        b.btnDelete.performClick();
        assertEquals("57", text(b));
        b.etNumber.setSelection(0, 1);
        b.btnDelete.performClick();
        assertEquals("7", text(b));
        b.btnDelete.performLongClick();
        assertEquals("", text(b));
    }

    @Test
    public void addContactOpensTheContactsInsertScreenWithTheNumber() {
        DialerBinding b = keypad(null);
        b.btnAddContact.performClick();
        // With an empty field no insert screen is started.
        assertNull("nothing to add", inserted());
        b.etNumber.setText("5511999");
        b.btnAddContact.performClick();
        Intent insert = inserted();
        assertNotNull(insert);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.getType());
        assertEquals("5511999", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    private Intent inserted() {
        // Consumes started activities until an ACTION_INSERT one, returning null when the queue
        // runs out.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_INSERT.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void aTelLinkOpensTheAppWithTheNumberInTheKeypad() {
        // Both the view and the dial intent for a tel: URI must resolve to MainActivity through
        // the manifest. Launching with the view intent must then put the number in the field.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:1012"));
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1012")), 0).activityInfo.name);
        assertEquals("1012", text(keypad(view)));
    }
}
