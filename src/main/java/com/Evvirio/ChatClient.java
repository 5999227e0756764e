package com.Evvirio;

/**
 * Client of the chat server: binds a card key to a chat account.
 */
public final class ChatClient {
    /** The chat server's address, a setting. */
    public static String BASE_URL = "http://127.0.0.1:8082";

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
}
