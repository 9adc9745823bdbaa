package br.net.teltatix.vono_phone.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import br.net.teltatix.vono_phone.App;
import br.net.teltatix.vono_phone.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CallManager;

/** Rules of the call screen and the incoming-call entry that need no SIP traffic (jobs 15, 21). */
@RunWith(RobolectricTestRunner.class)
public class CallScreenRulesTest {

    @Before
    public void noCalls() {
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

    @Test
    public void aVideoCallInTheBackgroundIsNotifiedWithAVideoAnswer() {
        App.inBackground = true;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("welrivel.intent.VOIP.call").putExtra("isIncoming", true)
                .putExtra("call_id", 7).putExtra("remote_contact", "<sip:1022@127.0.0.1>").putExtra("hasVideo", true));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getNotification(1007);
        assertEquals("1022", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(3, n.actions.length);
        Intent video = shadowOf(n.actions[1].actionIntent).getSavedIntent();
        assertTrue(video.getBooleanExtra("KEY_PICK_UP_VIDEO", false));
        assertEquals(7, video.getIntExtra("call_id", -1));
        assertTrue(CallManager.getInstance().getSlots().get(7).isVideo());
    }
}
