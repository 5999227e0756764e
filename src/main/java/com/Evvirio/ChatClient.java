package com.Evvirio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Client of the chat server: binds a card key to a chat account (one per app), renames it, sends
 * messages and, while the push connection runs, receives the chat's messages by long poll and
 * tells the listeners. Callbacks and listeners run on the main thread.
 */
public final class ChatClient {
    /** The chat server's address, a setting. */
    public static String BASE_URL = "http://127.0.0.1:8082";
    /** How long the server may hold a poll open when nothing is new. */
    public static long POLL_WAIT_MS = 20_000L;
    private static final long RETRY_MS = 3_000L;
    private static final int KEPT = 100;

    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private static final List<MentionListener> mentionListeners = new CopyOnWriteArrayList<>();
    /** The messages received so far, by number; touched on the main thread only. */
    private static final TreeMap<Long, Message> messages = new TreeMap<>();

    private static volatile long myId;
    private static volatile String myName;
    private static volatile String uniqueNo;
    /** The last message number when the account was bound: older mentions are not told. */
    private static long boundAt;
    private static volatile int pushGen;
    private static boolean pushing;

    private ChatClient() {}

    public interface BindCallback {
        void onResult(boolean ok, boolean fresh, String uniqueNo, long chatExpiryMs, boolean autoPushEnabled, boolean aiEnabled);
        void onFail(String err);
    }

    public interface NameCallback {
        void onOk(String name);
        void onFail(String err);
    }

    public interface MentionListener {
        void onMentioned(long senderId, String senderName, String text);
    }

    public interface MessageListener {
        void onMessage(Message message);
    }

    /** Told the outcome of a send: null when the server took the message, else why not. */
    public interface SendCallback {
        void onDone(String err);
    }

    /** One chat message. */
    public static final class Message {
        public final long seq;
        public final long fromId;
        public final String fromName;
        public final String text;
        /** The server marked a mention of the bound account in it. */
        public final boolean mentionsMe;

        Message(JSONObject o) {
            seq = o.optLong("seq");
            fromId = o.optLong("from");
            fromName = o.optString("name");
            text = o.optString("text");
            JSONArray ids = o.optJSONArray("mentions");
            boolean me = false;
            for (int i = 0; ids != null && i < ids.length(); i++) me |= ids.optLong(i) == myId;
            mentionsMe = me;
        }
    }

    /** Binds the card key to its chat account, made by the server on the first bind. */
    public static void bind(Context ctx, String cardKey, BindCallback cb) {
        request("/bind", r -> {
            myId = r.optLong("id");
            myName = r.optString("name");
            uniqueNo = r.optString("uniqueNo");
            boundAt = r.optLong("last");
            cb.onResult(!r.optBoolean("banned"), r.optBoolean("fresh"), uniqueNo, r.optLong("expiry"),
                    r.optBoolean("autoPush"), r.optBoolean("ai"));
        }, cb::onFail, "key", cardKey);
    }

    /** Renames the bound account; the server refuses an empty, too long or taken name. */
    public static void setName(String name, NameCallback cb) {
        request("/name", r -> {
            myName = r.optString("name");
            cb.onOk(myName);
        }, cb::onFail, "id", myId, "name", name);
    }

    /** Sends a message as the bound account. */
    public static void send(String text, SendCallback cb) {
        request("/send", r -> {
            deliver(new JSONArray().put(r.optJSONObject("message")));
            cb.onDone(null);
        }, cb::onDone, "id", myId, "text", text);
    }

    /** Starts the push connection (a long poll that runs until stopPush or unbind). */
    public static synchronized void startPush() {
        if (pushing || !isBound()) return;
        pushing = true;
        int gen = ++pushGen;
        long id = myId;
        Thread t = new Thread(() -> pollLoop(gen, id), "chat-push");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized void stopPush() {
        pushing = false;
        pushGen++;
    }

    /** Forgets the bound account and its messages and stops the push connection. */
    public static void unbind() {
        stopPush();
        myId = 0;
        myName = null;
        uniqueNo = null;
        messages.clear();
    }

    public static boolean isBound() {
        return myId != 0;
    }

    public static long myId() {
        return myId;
    }

    public static String myName() {
        return myName;
    }

    public static String uniqueNo() {
        return uniqueNo;
    }

    /** The messages received so far, oldest first. */
    public static List<Message> messages() {
        return new ArrayList<>(messages.values());
    }

    public static void addMessageListener(MessageListener l) {
        messageListeners.add(l);
    }

    public static void removeMessageListener(MessageListener l) {
        messageListeners.remove(l);
    }

    public static void addMentionListener(MentionListener l) {
        mentionListeners.add(l);
    }

    private static void pollLoop(int gen, long id) {
        long after = 0;
        while (gen == pushGen) {
            try {
                JSONObject r = call("/poll", "id", id, "after", after, "waitMs", POLL_WAIT_MS);
                JSONArray list = r.optJSONArray("messages");
                if (list == null) throw new IllegalStateException(r.optString("msg"));
                if (list.length() == 0) continue;
                after = list.getJSONObject(list.length() - 1).getLong("seq");
                UI.post(() -> {
                    if (gen == pushGen) deliver(list);
                });
            } catch (Exception e) {
                try {
                    Thread.sleep(RETRY_MS);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    /** Keeps the new messages and tells the listeners; a mention from another account is told too. */
    private static void deliver(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            Message m = new Message(list.optJSONObject(i));
            if (messages.containsKey(m.seq)) continue;
            messages.put(m.seq, m);
            if (messages.size() > KEPT) messages.pollFirstEntry();
            for (MessageListener l : messageListeners) l.onMessage(m);
            if (m.mentionsMe && m.fromId != myId && m.seq > boundAt) {
                for (MentionListener l : mentionListeners) l.onMentioned(m.fromId, m.fromName, m.text);
            }
        }
    }

    /** Runs one request off the main thread; ok gets an accepted answer, fail the reason otherwise. */
    private static void request(String path, Consumer<JSONObject> ok, Consumer<String> fail, Object... fields) {
        new Thread(() -> {
            JSONObject r;
            try {
                r = call(path, fields);
            } catch (Exception e) {
                UI.post(() -> fail.accept("Network error"));
                return;
            }
            UI.post(() -> {
                if (r.optBoolean("ok")) ok.accept(r);
                else fail.accept(r.optString("msg", "Refused"));
            });
        }).start();
    }

    /** POSTs the fields as a JSON object and reads the JSON answer. */
    private static JSONObject call(String path, Object... fields) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) body.put((String) fields[i], fields[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        c.setConnectTimeout(10_000);
        c.setReadTimeout((int) POLL_WAIT_MS + 10_000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            c.disconnect();
        }
    }
}
