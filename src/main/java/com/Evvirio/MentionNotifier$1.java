/*
 * Listener that, on each chat mention, posts a notification through MentionNotifier.post with the
 * stored context and the current user id.
 */
package com.Evvirio;

import android.content.Context;

class MentionNotifier$1 implements ChatClient.MentionListener {
    private final Context val$app;
    MentionNotifier$1(Context context) {
        this.val$app = context;
    }
    @Override public void onMentioned(long senderId, String senderName, String text) {
        MentionNotifier.post(val$app, senderName, text, ChatClient.myId());
    }
}
