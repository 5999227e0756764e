package standin;

/** Stand-in for the chat server, on loopback. */
public final class ChatServer {
    public static ChatServer start() throws java.io.IOException {
        return new ChatServer();
    }

    /** The address that the app's setting takes. */
    public String url() {
        return "http://127.0.0.1:1";
    }

    public void stop() {
    }
}
