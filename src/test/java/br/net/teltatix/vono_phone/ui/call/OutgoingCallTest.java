/*
 * Tests outgoing calls as user 1017. Each test signs in, places calls from the keypad tab to
 * scripted far ends, and works the call screen's views and sheets by tapping them. It then waits
 * for the effect at the far end or in the shadowed system services. The helpers build on each
 * other: dial types a number and presses call, connectedCall adds waiting for the far end and
 * answering it, and secondCallIn has a far end call in and takes it with hold-and-answer. Row
 * positions select the options sheet's actions, so they follow that sheet's order.
 */
package br.net.teltatix.vono_phone.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telecom.Connection;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.view.View;

import br.net.teltatix.vono_phone.testing.FarEnd;
import br.net.teltatix.vono_phone.testing.RowsProvider;
import br.net.teltatix.vono_phone.testing.SipHost;
import br.net.teltatix.vono_phone.ui.MainActivity;
import br.net.teltatix.vono_phone.ui.call.views.AudioCallView;
import br.net.teltatix.vono_phone.ui.call.views.ConferenceCallView;
import br.net.teltatix.vono_phone.ui.call.views.IncomingCallView;
import br.net.teltatix.vono_phone.ui.main.tabs.KeyPadFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.CallManager;
import unnamed.CallOptionsFragment;
import unnamed.CallSlot;
import unnamed.CallsFragment;
import unnamed.ChoiceSheet;
import unnamed.DialerFragment;
import unnamed.TelecomCallManager;
import unnamed.WavListFragment;

/** Outgoing calls, in-call controls, several calls, transfer, WAV and recording, Telecom: calls placed from the keypad to far ends 1018-1020, as user 1017. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {
    /**
     * Every far end created in the test, closed in the after-hook once sign-out has ended the
     * app's calls.
     */
    private final List<FarEnd> farEnds = new ArrayList<>();
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        // The main screen is kept because the keypad fragment and the microphone permission
        // request both live on it.
        main = CallHost.signIn("1017");
    }

    @After
    public void signOut() {
        CallHost.signOut();
        farEnds.forEach(FarEnd::close);
    }

    private FarEnd farEnd(String user) throws Exception {
        FarEnd f = new FarEnd(user);
        farEnds.add(f);
        return f;
    }

    /** Types number on the keypad tab and taps call. */
    private void dial(String number) {
        // The keypad tab is searched through nested fragments, so it is found wherever the tab
        // host places it.
        KeyPadFragment keypad = CallHost.fragment(main, KeyPadFragment.class);
        keypad.getBinding().etNumber.setText(number);
        keypad.getBinding().btnCall.performClick();
    }

    /** Calls user from the keypad, the far end answers: the call screen, connected. */
    private AudioCallView connectedCall(FarEnd user) {
        dial(user.user);
        CallActivity screen = CallHost.started(CallActivity.class);
        // The far end can only answer once it has the INVITE, so the test waits for INCOMING
        // before answering.
        user.awaitState(FarEnd.State.INCOMING);
        answer(user);
        return CallHost.view(screen, AudioCallView.class);
    }

    private static void answer(FarEnd user) {
        try {
            user.answer();
        } catch (Exception e) {
            // Turns a failure to answer into a test failure, so callers need not declare the
            // exception.
            throw new AssertionError(e);
        }
        // Connected means the app's own slot for this number reports a connected state. For
        // example, for 1018 that is the slot whose info number is 1018, not merely the far end
        // having answered.
        SipHost.await(user.user + " connected", () -> CallManager.getInstance().getSlots().values().stream()
                .anyMatch(s -> s.getInfo().getNumber().equals(user.user) && s.getState().isConnected()));
    }

    /** User calls in while the call is up (the app has no multiple-calls licence to call out again): hold and answer. */
    private static void secondCallIn(AudioCallView call, FarEnd user) throws Exception {
        user.call("1017");
        user.awaitState(FarEnd.State.RINGING);
        // The incoming view lives on the same call screen as the active call, reached through the
        // call view's context.
        IncomingCallView incoming = CallHost.view(main(call), IncomingCallView.class);
        SipHost.await("second call shown", () -> incoming.getVisibility() == View.VISIBLE);
        incoming.binding.flHoldAndAnswerAudio.performClick();
        user.awaitState(FarEnd.State.CONFIRMED);
    }

    private static CallActivity main(View v) {
        // Call views are inflated in the call screen, so their context is that activity; the cast
        // fails for any other context.
        return (CallActivity) v.getContext();
    }

    private static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
    }

    @Test
    public void outgoingCallFromKeypadRingsConnectsCountsTimeAndHangsUp() throws Exception {
        FarEnd bob = farEnd("1018");
        dial("1018");
        CallActivity screen = CallHost.started(CallActivity.class);
        AudioCallView call = CallHost.view(screen, AudioCallView.class);
        bob.awaitState(FarEnd.State.INCOMING);
        // Before the answer, the status reads the ringing text and the hold button stays hidden.
        SipHost.await("ringing shown", () -> "Chamando…".contentEquals(call.binding.callStatus.getText()));
        assertEquals("1018", call.binding.contactName.getText().toString());
        assertEquals(View.GONE, call.binding.ibHold.getVisibility());

        bob.answer();
        SipHost.await("connected controls", () -> call.binding.ibHold.getVisibility() == View.VISIBLE);
        SipHost.idle(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After SipHost.idle(2100) and one more second of main-looper time, the timer shows 2 or 3
        // seconds. The pattern therefore accepts 00:02 or 00:03, and the message shows the actual
        // text.
        assertTrue(call.binding.callStatus.getText().toString(), call.binding.callStatus.getText().toString().matches("00:0[23]"));

        call.binding.ibHangUp.performClick();
        bob.awaitState(FarEnd.State.ENDED);
        SipHost.await("call screen closed", screen::isFinishing);
    }

    @Test
    public void hangUpWhileRingingCancelsTheCall() throws Exception {
        FarEnd bob = farEnd("1018");
        dial("1018");
        CallActivity screen = CallHost.started(CallActivity.class);
        bob.awaitState(FarEnd.State.INCOMING);
        // Hanging up before the far end answers cancels the outgoing call, and the far end sees it
        // end.
        CallHost.view(screen, AudioCallView.class).binding.ibHangUp.performClick();
        bob.awaitState(FarEnd.State.ENDED);
        SipHost.await("call screen closed", screen::isFinishing);
    }

    @Test
    public void aBusyFarEndEndsTheCallAndClosesTheScreen() throws Exception {
        FarEnd bob = farEnd("1018");
        dial("1018");
        CallActivity screen = CallHost.started(CallActivity.class);
        bob.awaitState(FarEnd.State.INCOMING);
        // A 486 Busy Here answer closes the screen, shows a toast naming the code, and leaves no
        // slot behind.
        bob.reject(486);
        SipHost.await("call screen closed", screen::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("486"));
        assertTrue(CallManager.getInstance().getSlots().isEmpty());
    }

    @Test
    public void theKeypadAsksForTheMicrophoneBeforeCalling() throws Exception {
        FarEnd bob = farEnd("1018");
        // With the microphone denied, the call button asks for RECORD_AUDIO instead of dialling.
        // Granting it and replaying the result lets the call go out; 0 is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.RECORD_AUDIO");
        dial("1018");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals("android.permission.RECORD_AUDIO", asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        CallHost.started(CallActivity.class);
        bob.awaitState(FarEnd.State.INCOMING);
    }

    @Test
    public void inCallMuteSpeakerBluetoothHoldAndDtmfActOnTheCall() throws Exception {
        FarEnd bob = farEnd("1018");
        AudioCallView call = connectedCall(bob);

        call.binding.ibMute.performClick();
        SipHost.await("microphone muted", () -> audio().isMicrophoneMute());
        call.binding.ibSpeaker.performClick();
        SipHost.await("speaker on", () -> audio().isSpeakerphoneOn());

        call.binding.ibMore.performClick();
        CallOptionsFragment options = CallHost.fragment(main(call), CallOptionsFragment.class);
        // Row 2 of the options sheet toggles Bluetooth audio. The manager flag is checked at once,
        // while SCO routing is awaited.
        CallHost.tapRow(options.getBinding().recycler, 2);
        assertTrue(CallManager.getInstance().isBluetoothOn());
        SipHost.await("bluetooth audio on", () -> audio().isBluetoothScoOn());
        // The sheet is opened and looked up again for the second tap, which turns Bluetooth audio
        // off.
        call.binding.ibMore.performClick();
        CallHost.tapRow(CallHost.fragment(main(call), CallOptionsFragment.class).getBinding().recycler, 2);
        SipHost.await("bluetooth audio off", () -> !audio().isBluetoothScoOn());

        // The hold button toggles: the first tap holds the far end and shows the held label, and
        // the second retrieves it.
        call.binding.ibHold.performClick();
        SipHost.await("far end held", bob::isHeld);
        SipHost.await("held shown", () -> "Em espera".contentEquals(call.binding.callStatus.getText()));
        call.binding.ibHold.performClick();
        SipHost.await("far end retrieved", () -> !bob.isHeld());

        call.binding.ibDialpad.performClick();
        DialerFragment keypad = CallHost.fragment(main(call), DialerFragment.class);
        keypad.getBinding().dialpad.key5.performClick();
        keypad.getBinding().dialpad.keyHash.performClick();
        // The far end collects the DTMF digits in order, so its string must be exactly 5#.
        SipHost.await("far end got 5#", () -> bob.dtmf.toString().equals("5#"));
    }

    @Test
    public void secondCallSwapAndJoinIntoConference() throws Exception {
        FarEnd bob = farEnd("1018");
        FarEnd carol = farEnd("1019");
        AudioCallView call = connectedCall(bob);
        secondCallIn(call, carol);
        // Taking the second call with hold-and-answer holds the first.
        SipHost.await("first call held", bob::isHeld);

        call.binding.ibMulticalls.performClick();
        CallsFragment calls = CallHost.fragment(main(call), CallsFragment.class);
        // Tapping the held call's row swaps the calls: that call is retrieved and the other is
        // held. slotIndex maps the number to its row.
        CallHost.tapRow(calls.getBinding().recycler, slotIndex("1018"));
        SipHost.await("swapped", () -> carol.isHeld() && !bob.isHeld());

        call.binding.ibMulticalls.performClick();
        calls = CallHost.fragment(main(call), CallsFragment.class);
        // The last row of the calls list joins the calls into a conference. Both far ends are then
        // unheld, and the single-call view is hidden.
        CallHost.tapRow(calls.getBinding().recycler, calls.getBinding().recycler.getAdapter().getItemCount() - 1);
        ConferenceCallView conference = CallHost.view(main(call), ConferenceCallView.class);
        SipHost.await("conference shown", () -> conference.getVisibility() == View.VISIBLE && !carol.isHeld() && !bob.isHeld());
        assertEquals(View.GONE, call.getVisibility());

        // Ending the conference ends every leg and closes the screen.
        conference.binding.ibHangUp.performClick();
        bob.awaitState(FarEnd.State.ENDED);
        carol.awaitState(FarEnd.State.ENDED);
        SipHost.await("call screen closed", main(call)::isFinishing);
    }

    @Test
    public void whenTheActiveCallEndsTheHeldCallIsResumed() throws Exception {
        FarEnd bob = farEnd("1018");
        FarEnd carol = farEnd("1019");
        AudioCallView call = connectedCall(bob);
        secondCallIn(call, carol);
        SipHost.await("first call held", bob::isHeld);
        carol.hangUp();
        // When the active call ends, the held one is retrieved and its number is shown again.
        SipHost.await("first call resumed", () -> !bob.isHeld());
        SipHost.await("first call shown", () -> "1018".contentEquals(call.binding.contactName.getText()));
        assertEquals(View.VISIBLE, call.getVisibility());
    }

    /**
     * Gives the position of the number's slot in the slot map's iteration order, which the tests
     * use as the row in the calls and choice lists. Throws if no slot has that number.
     */
    private static int slotIndex(String number) {
        int i = 0;
        for (CallSlot s : CallManager.getInstance().getSlots().values()) {
            if (s.getInfo().getNumber().equals(number)) {
                return i;
            }
            i++;
        }
        throw new AssertionError(number);
    }

    @Test
    public void blindTransferSendsReferToTheFarEnd() throws Exception {
        FarEnd bob = farEnd("1018");
        AudioCallView call = connectedCall(bob);
        call.binding.ibMore.performClick();
        // Row 1 opens the dialer in transfer mode. After the target is typed, the first row of the
        // choice sheet sends the blind transfer.
        CallHost.tapRow(CallHost.fragment(main(call), CallOptionsFragment.class).getBinding().recycler, 1);
        DialerFragment keypad = CallHost.fragment(main(call), DialerFragment.class);
        assertEquals(DialerFragment.CallType.XFER_TRANSFER, keypad.getCallType());
        keypad.getBinding().etNumber.setText("1020");
        keypad.getBinding().btnTransfer.performClick();
        CallHost.tapRow(CallHost.fragment(main(call), ChoiceSheet.class).getBinding().recycler, 0);
        SipHost.await("REFER at the far end", () -> bob.referTo.size() == 1);
        // The Refer-To must name the target user, sip:1020@; the far end then ends its call with
        // the app.
        assertTrue(bob.referTo.get(0), bob.referTo.get(0).contains("sip:1020@"));
        bob.awaitState(FarEnd.State.ENDED);
    }

    @Test
    public void attendedTransferSendsReferWithReplaces() throws Exception {
        FarEnd bob = farEnd("1018");
        FarEnd carol = farEnd("1019");
        AudioCallView call = connectedCall(bob);
        secondCallIn(call, carol);
        call.binding.ibMore.performClick();
        // Row 0 starts the attended transfer. The first choice sheet picks the call to transfer by
        // its row, and row 0 of the next sheet completes it.
        CallHost.tapRow(CallHost.fragment(main(call), CallOptionsFragment.class).getBinding().recycler, 0);
        int bobRow = slotIndex("1018");
        CallHost.tapRow(CallHost.fragment(main(call), ChoiceSheet.class).getBinding().recycler, bobRow);
        CallHost.tapRow(CallHost.fragment(main(call), ChoiceSheet.class).getBinding().recycler, 0);
        SipHost.await("REFER at the far end", () -> bob.referTo.size() == 1);
        // Bob is referred to carol's dialog: the Refer-To names 1019 and carries a Replaces
        // parameter.
        assertTrue(bob.referTo.get(0), bob.referTo.get(0).contains("sip:1019@") && bob.referTo.get(0).contains("Replaces"));
    }

    /** The device's media index (MediaStore) lists the WAV files in Download, as the media scanner keeps it. */
    public static final class MediaIndex extends RowsProvider {
        @Override
        protected List<Object[]> rows() {
            List<Object[]> rows = new ArrayList<>();
            // Each WAV in the Download folder becomes one row. listFiles returns null when the
            // folder is missing, which yields no rows.
            File[] files = new File(Environment.getExternalStorageDirectory(), "Download").listFiles((d, n) -> n.endsWith(".wav"));
            for (File f : files == null ? new File[0] : files) {
                rows.add(new Object[]{f.getName(), "", f.getAbsolutePath(), f.getName(), 0});
            }
            return rows;
        }
    }

    @Test
    public void playWavIntoTheCallAndRecordIt() throws Exception {
        // The Download folder is created and the provider is registered under the MediaStore
        // authority, so the app's media queries reach this index.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                Robolectric.setupContentProvider(MediaIndex.class));
        FarEnd bob = farEnd("1018");
        AudioCallView call = connectedCall(bob);
        CallSlot slot = CallManager.getInstance().getCurrentSlot();

        call.binding.ibMore.performClick();
        // Row 4 opens the WAV list, and tapping its first row starts playback into the current
        // call's audio.
        CallHost.tapRow(CallHost.fragment(main(call), CallOptionsFragment.class).getBinding().recycler, 4);
        WavListFragment wavs = CallHost.fragment(main(call), WavListFragment.class);
        CallHost.tapRow(wavs.getBinding().recyclerView, 0);
        assertTrue(slot.getAudio().isPlaying());

        call.binding.ibMore.performClick();
        // Row 3 starts recording; the same row tapped again below stops it.
        CallHost.tapRow(CallHost.fragment(main(call), CallOptionsFragment.class).getBinding().recycler, 3);
        assertTrue(slot.getAudio().isRecording());
        File record = new File(slot.getAudio().getRecordPath());
        SipHost.idle(500);
        call.binding.ibMore.performClick();
        CallOptionsFragment options = CallHost.fragment(main(call), CallOptionsFragment.class);
        CallHost.tapRow(options.getBinding().recycler, 3);
        // A canonical WAV header is 44 bytes, so a longer file means audio samples were written
        // after recording stopped.
        SipHost.await("record written", () -> !slot.getAudio().isRecording() && record.length() > 44);
    }

    @Test
    public void withTelecomOnTheCallGoesThroughTheConnectionService() throws Exception {
        // Telecom is on but the phone account is disabled. The first dial therefore opens the
        // system's enable-account settings, and the call still reaches the far end.
        ShadowTelecomManager telecom = CallHost.telecomOn(false);
        FarEnd bob = farEnd("1018");
        dial("1018");
        assertEquals("the phone account is not enabled yet: its settings open", "com.android.server.telecom.settings.EnableAccountPreferenceActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        bob.awaitState(FarEnd.State.INCOMING);
        // That first call is ended, and the slot map is awaited empty before the second dial.
        CallManager.getInstance().hangUpAllCalls();
        SipHost.await("first call ended", () -> CallManager.getInstance().getSlots().isEmpty());

        TelecomCallManager tm = TelecomCallManager.Companion.getInstance();
        // With the account enabled, the dial goes through Telecom. The shadow records one outgoing
        // call with a tel: address and a bidirectional video state, and the connection starts in
        // DIALING.
        telecom.enablePhoneAccount(tm.phoneAccountHandle, true);
        dial("1018");
        bob.awaitState(FarEnd.State.INCOMING);
        assertEquals("tel:1018", telecom.getOnlyOutgoingCall().address.toString());
        assertEquals(VideoProfile.STATE_BIDIRECTIONAL, telecom.getOnlyOutgoingCall().extras.getInt(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, -1));
        Connection connection = tm.connection;
        assertEquals(Connection.STATE_DIALING, connection.getState());
        bob.answer();
        SipHost.await("connection active", () -> connection.getState() == Connection.STATE_ACTIVE);
        // Telecom actions on the connection drive SIP: hold makes the far end held, and disconnect
        // ends the call and leaves the connection DISCONNECTED.
        connection.onHold();
        SipHost.await("far end held", bob::isHeld);
        connection.onDisconnect();
        bob.awaitState(FarEnd.State.ENDED);
        SipHost.await("connection disconnected", () -> connection.getState() == Connection.STATE_DISCONNECTED);
    }
}
