/*
 * Checks a call-screen rule that needs no SIP traffic. The call manager is emptied first, then the
 * call screen is opened directly for a call id the manager does not hold; the screen is expected
 * to finish itself and start the main screen instead.
 */
package br.net.teltatix.vono_phone.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.net.teltatix.vono_phone.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CallManager;

/** Rules of the call screen that need no SIP traffic. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenRulesTest {

    @Before
    public void noCalls() {
        // The call manager is a singleton that outlives each test, so its slots and callbacks are
        // cleared here. With no slots, any call id in an intent names a call that has already
        // ended.
        CallManager.getInstance().slots.clear();
        CallManager.getInstance().callbacks.clear();
    }

    @Test
    public void aCallScreenOpenedForAnEndedCallClosesAndShowsTheMainScreen() {
        // e.g. the incoming-call notification tapped after the caller gave up
        CallActivity screen = Robolectric.buildActivity(CallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallActivity.class).putExtra("call_id", 7)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
