/*
 * Exercises chat over SIP MESSAGE through the tabs UI, with a second registered SIP client as the
 * far end. compose() registers that client, starts the tabs signed in and opens the new-chat
 * screen; tests then type a number or pick a contact, send or receive messages, and wait on the
 * chat adapter, the far end's received list, notifications and the chats list.
 */
package br.net.teltatix.vono_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ListAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import br.net.teltatix.vono_phone.testing.FarEnd;
import br.net.teltatix.vono_phone.testing.SipHost;
import br.net.teltatix.vono_phone.ui.main.tabs.chats.ChatsFragment;
import br.net.teltatix.vono_phone.ui.main.tabs.chats.ComposeChatFragment;
import br.net.teltatix.vono_phone.ui.main.tabs.chats.chat.ChatFragment;
import unnamed.ChatItem;
import unnamed.ChatManager;
import unnamed.MessageItem;

/** Chats over SIP MESSAGE: the app registered as 1013, the far end 1014. */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {
    private FarEnd far;
    private FragmentActivity activity;

    /**
     * The far end exists only once compose() ran, so it is closed only when set; the tabs host is
     * stopped in every case.
     */
    @After
    public void tearDown() {
        if (far != null) {
            far.close();
        }
        TabsHost.stop();
    }

    /**
     * Registers the far end before the app starts, opens the chats tab, found under the
     * menu_call_logs id, and taps the new-chat button, returning the compose screen now shown.
     */
    private ComposeChatFragment compose() throws Exception {
        far = new FarEnd("1014");
        far.register(300);
        activity = TabsHost.start("1013", true);
        ChatsFragment chats = (ChatsFragment) TabsHost.tab(activity, R.id.menu_call_logs);
        TabsHost.click(chats.getBinding().fabNewChat);
        return (ComposeChatFragment) TabsHost.screen(activity);
    }

    /**
     * The adapter's list is used through a raw type here, hence the suppressed unchecked warning.
     */
    @SuppressWarnings("unchecked")
    private static List<MessageItem> messages(ChatFragment chat) {
        return chat.adapter.getCurrentList();
    }

    /**
     * Started without an account, the chat manager holds no messages for 1014.
     */
    @Test
    public void withoutAnAccountAConversationIsEmpty() throws Exception {
        activity = TabsHost.start("1013", false);
        assertTrue(ChatManager.Companion.getInstance().getMessagesForNumber("1014").isEmpty());
    }

    @Test
    public void typedNumberOpensAChatWhoseMessageArrivesAtTheFarEnd() throws Exception {
        ComposeChatFragment compose = compose();
        compose.getBinding().input.setText("1014");
        TabsHost.click(compose.getBinding().button);
        ChatFragment chat = (ChatFragment) TabsHost.screen(activity);
        assertEquals("1014", chat.getBinding().tvName.getText().toString());
        chat.getBinding().etText.setText("ola 1014");
        TabsHost.click(chat.getBinding().btnSend);
        SipHost.await("MESSAGE at 1014", () -> far.messages.contains("ola 1014"));
        // Advances the main looper 300 ms so delayed main-thread work runs before the chat list is
        // checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        SipHost.await("sent message shown", () -> messages(chat).size() == 1);
        assertTrue(messages(chat).get(0).isOutgoing());
    }

    /**
     * Two contacts are loaded and the filter run once with empty text; typing "bi" then leaves
     * only Bia, since "Ana Lima" does not contain it, and the 200 ms idle lets the filter apply
     * before the count.
     */
    @Test
    public void pickedContactOpensItsChat() throws Exception {
        ComposeChatFragment compose = compose();
        TabsHost.contacts(new Object[]{4L, "Ana Lima", "1015"}, new Object[]{5L, "Bia", "1014"});
        compose.filterContacts("");
        compose.getBinding().input.setText("bi");
        SipHost.idle(200);
        assertEquals(1, compose.adapter.getCurrentList().size());
        TabsHost.click(TabsHost.row(compose.getBinding().list, 0));
        ChatFragment chat = (ChatFragment) TabsHost.screen(activity);
        assertEquals("1014", chat.getArgs().getNumber());
        assertEquals("Bia", chat.getBinding().tvName.getText().toString());
    }

    /**
     * An empty number shows the invalid-number toast and stays on compose; an empty message shows
     * its own toast, and after a second the far end has still received nothing.
     */
    @Test
    public void emptyNumberAndEmptyMessageAreRefusedWithTheirToasts() throws Exception {
        ComposeChatFragment compose = compose();
        TabsHost.click(compose.getBinding().button);
        assertEquals(activity.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        assertTrue(TabsHost.screen(activity) instanceof ComposeChatFragment);
        compose.getBinding().input.setText("1014");
        TabsHost.click(compose.getBinding().button);
        ChatFragment chat = (ChatFragment) TabsHost.screen(activity);
        TabsHost.click(chat.getBinding().btnSend);
        assertEquals(activity.getString(R.string.empty_message), ShadowToast.getTextOfLatestToast());
        SipHost.idle(1000);
        assertTrue(far.messages.isEmpty());
    }

    @Test
    public void farEndMessageShowsInTheOpenChatTheChatsListAndANotification() throws Exception {
        ComposeChatFragment compose = compose();
        compose.getBinding().input.setText("1014");
        TabsHost.click(compose.getBinding().button);
        ChatFragment chat = (ChatFragment) TabsHost.screen(activity);
        // 200 is the SIP success reply to the far end's MESSAGE.
        assertEquals(200, far.sendMessage("1013", "oi do 1014"));
        SipHost.await("message in the chat", () -> messages(chat).size() == 1);
        assertEquals("oi do 1014", messages(chat).get(0).getText());
        assertFalse(messages(chat).get(0).isOutgoing());
        chat.getBinding().etText.setText("tudo bem");
        TabsHost.click(chat.getBinding().btnSend);
        SipHost.await("reply at 1014", () -> far.messages.contains("tudo bem"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        SipHost.await("reply in the chat", () -> messages(chat).size() == 2);
        // Index 0 of the adapter is the newest message, yet its row sits below row 1, so the list
        // is drawn with the newest at the bottom.
        assertEquals("tudo bem", messages(chat).get(0).getText());
        assertTrue("the newest message is at the bottom",
                TabsHost.row(chat.getBinding().rvChat, 0).getTop() > TabsHost.row(chat.getBinding().rvChat, 1).getTop());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        SipHost.await("notification", () -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> "oi do 1014".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));

        // Back returns to the tabs, where the chats list holds one conversation whose last message
        // is the reply.
        TabsHost.click(chat.getBinding().btnBack);
        ChatsFragment chats = (ChatsFragment) TabsHost.tab(activity, R.id.menu_call_logs);
        ListAdapter<ChatItem, ?> list = (ListAdapter<ChatItem, ?>) chats.getBinding().rvChats.getAdapter();
        SipHost.await("chats list", () -> list.getItemCount() == 1);
        assertEquals("1014", list.getCurrentList().get(0).getNumber());
        assertEquals("tudo bem", list.getCurrentList().get(0).getLastMessage());
    }
}
