/*
 * Checks the in-app message panel (the NotifyLayout held by MainActivity) against the ChatServer
 * from StandIns, using a second account bound directly through ChatServer.post. setUp binds the
 * app's ChatClient with one key and the server with another. Each test then either sends from the
 * panel and reads as account two, or sends as account two and watches the panel and the
 * notifications. Asynchronous results are awaited with waitFor, which keeps draining the
 * Robolectric main looper while other threads work.
 */
package com.Evvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.Evvirio.moban.NotifyLayout;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.ChatServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * Kept so the mention test can deliver a new intent to this same activity.
     */
    private ActivityController<MainActivity> ctl;
    private NotifyLayout panel;
    private ChatServer chat;
    /**
     * Chat id of the second account, taken from the /bind reply; used as sender or reader in /send
     * and /poll.
     */
    private long two;

    @Before
    public void setUp() throws Exception {
        StandIns.startAll();
        chat = StandIns.chat;
        // ChatClient is used through static methods, so a binding from an earlier test could still
        // be in place; clearing it first makes isBound below reflect this bind.
        ChatClient.unbind();
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        panel = ctl.get().notifyLayout;
        // Both callbacks are ignored; completion is observed through ChatClient.isBound instead.
        ChatClient.bind(ctl.get(), "chat-test-key", new ChatClient.BindCallback() {
            public void onResult(boolean ok, boolean f, String no, long exp, boolean push, boolean ai) {}
            public void onFail(String err) {}
        });
        waitFor(ChatClient::isBound);
        ctl.get().ensurePushService();
        two = chat.post("/bind", json("key", "chat-test-key-2")).getLong("id");
    }

    @Test
    public void panelChatsWithSecondAccount() throws Exception {
        // nanoTime makes the text unique, so a match cannot come from an earlier message on the
        // server.
        String mine = "to two " + System.nanoTime();
        sendFromPanel(mine);
        // Polls as account two from the start of history (after 0) until the panel's message shows
        // up anywhere in the reply.
        waitFor(() -> chat.post("/poll", json("id", two, "after", 0)).toString().contains(mine));
        String theirs = "to one " + System.nanoTime();
        chat.post("/send", json("id", two, "text", theirs));
        waitFor(() -> !find(theirs, View.FIND_VIEWS_WITH_TEXT).isEmpty());

        // Whitespace-only input is refused with a toast rather than sent.
        sendFromPanel("   ");
        assertEquals("Type a message first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mentionNotifiesAndOpensMessageCentre() throws Exception {
        String at = "@" + ChatClient.myName();
        String own = at + " own " + System.nanoTime();
        // The app's own mention is sent and awaited first, so the count of 1 below shows that only
        // the other account's mention produced a notification.
        sendFromPanel(own);
        waitFor(() -> !find(own, View.FIND_VIEWS_WITH_TEXT).isEmpty());
        String theirs = at + " look " + System.nanoTime();
        chat.post("/send", json("id", two, "text", theirs));
        waitFor(() -> mentions(at).size() > 0);
        List<Notification> got = mentions(at);
        assertEquals(1, got.size());
        assertEquals(theirs, got.get(0).extras.getString(Notification.EXTRA_TEXT));

        // The panel starts hidden and unfocused, so the later assertion proves that the
        // notification's intent is what opens it.
        assertFalse(panel.isShown() || panel.isFocused());
        // Replays the notification's PendingIntent as a new intent to the running activity, as a
        // tap would; the idle lets the activity handle it.
        ctl.newIntent(shadowOf(got.get(0).contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.isShown() && panel.isFocused());
    }

    /**
     * String.valueOf turns a missing EXTRA_TEXT into "null", which never starts with '@', so such
     * notifications are skipped.
     */
    private List<Notification> mentions(String at) {
        NotificationManager nm = ctl.get().getSystemService(NotificationManager.class);
        List<Notification> out = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (String.valueOf(n.extras.get(Notification.EXTRA_TEXT)).startsWith(at)) out.add(n);
        }
        return out;
    }

    private void sendFromPanel(String text) {
        ((EditText) find("Message", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0)).setText(text);
        find("Send", View.FIND_VIEWS_WITH_TEXT).get(0).performClick();
    }

    /**
     * Searches only inside the panel; flags choose matching on shown text or on content
     * description.
     */
    private ArrayList<View> find(String text, int flags) {
        ArrayList<View> out = new ArrayList<>();
        panel.findViewsWithText(out, text, flags);
        return out;
    }

    /**
     * Alternating key and value arguments, e.g. json("id", 7, "after", 0) gives
     * {"id":7,"after":0}; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static JSONObject json(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /**
     * A BooleanSupplier that may throw, since the checks call ChatServer.post, which declares
     * Exception.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Up to 300 rounds 20 ms apart (about 6 s plus idle time), draining the looper each round; the
     * final assertTrue rechecks and fails the test if the condition never held.
     */
    private static void waitFor(Check c) throws Exception {
        for (int i = 0; i < 300 && !c.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(c.ok());
    }
}
