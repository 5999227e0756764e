/*
 * Posts a high-importance local notification each time ChatClient reports that the user was
 * mentioned. init registers one listener and creates the notification channel. On each mention the
 * listener calls post, which ensures the channel again, builds the notification through builder
 * and shows it under a fresh id. builder sets the chat icon and the tap intent, so every
 * notification from this class shares that look and target.
 */
package com.Evvirio;

import Epic.ProtectApp.ContextWrappperk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Posts a local Android notification when the user is mentioned in chat.
 */
public final class MentionNotifier {
    static { ContextWrappperk.l(); }

    // Encoded string table read by the native decoder.
    private static short[] $ = {22060, 22077, 22056, 22069, 22034, 22048, 22056, 22051, 22073, 22052, 22050, 22051, 7192, 7193,
            7170, 7199, 7184, 7199, 7189, 7191, 7170, 7199, 7193, 7192, 18683, 18666, 18687, 18658, 18629, 18679,
            18687, 18676, 18670, 18675, 18677, 18676, -13342, 15333, 10828, -10226, 15552, 5491, -9801, 10672, 5289,
            15935, -13357, 11308, 5289, 18468, 18469, 18494, 18467, 18476, 18467, 18473, 18475, 18494, 18467, 18469,
            18468, 10066, 3809, 8043, 10213, -16182, 6569, 14219, 14219, 29875, 32436, 32427, 32446, 32437, 32388,
            32440, 32435, 32442, 32431, 22548, 22533, 22544, 22541, 22570, 22552, 22544, 22555, 22529, 22556, 22554,
            22555, 16868, 8724, 5108, 3906, 3748};
    /**
     * Channel id shared by ensureChannel and builder, so on API 26 and later the builder targets
     * exactly the channel that ensureChannel creates.
     */
    private static String CHANNEL_ID = $(0, 12, 22093).intern();
    /**
     * Set by the first init so that later calls neither create the channel again nor register a
     * second mention listener.
     */
    private static volatile boolean inited;
    /** Numbers the mention notifications so that each shows; 1 is the push connection's own. */
    private static int nextId = 100;

    static void ensureChannel(Context c) {
        // Notification channels exist only from API 26; older versions post notifications without
        // one.
        if (Build.VERSION.SDK_INT < 26) return;
        // Repeating this is allowed: creating a channel whose id already exists does not reset the
        // user's settings for it, which is why post can call it every time.
        c.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_HIGH));
    }

    static void post(Context c, String sender, String text, long myId) {
        // Called on every post, so a notification posted before init still has its channel.
        ensureChannel(c);
        // For sender "user1" the title reads "user1 mentioned you"; auto-cancel removes the
        // notification once it is tapped.
        Notification n = builder(c).setContentTitle(sender + " mentioned you").setContentText(text)
                .setAutoCancel(true).build();
        // Post-increment hands out 100, 101, 102 and so on, so a new mention adds a notification
        // instead of replacing the previous one.
        c.getSystemService(NotificationManager.class).notify(nextId++, n);
    }

    public static void init(Context app) {
        if (inited) return;
        inited = true;
        ensureChannel(app);
        // The listener holds this context and passes it to post on every later mention.
        ChatClient.addMentionListener(new MentionNotifier$1(app));
    }

    /** A notification on the chat channel whose tap opens the message centre. */
    static Notification.Builder builder(Context c) {
        // Before API 26 the constructor without a channel id is used, because the channel form is
        // unavailable there.
        Notification.Builder b = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(c, CHANNEL_ID) : new Notification.Builder(c);
        return b.setSmallIcon(android.R.drawable.sym_action_chat).setContentIntent(MainActivity.openChatIntent(c));
    }

    static native void access$0(Context c, String sender, String text, long myId);

    private MentionNotifier() {}

    private static String $(int offset, int length, int key) { return ContextWrappperk.placeholder(offset, length, key); }
}
