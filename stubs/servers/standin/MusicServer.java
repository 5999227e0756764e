package standin;

/** Stand-in for the music server, on loopback. */
public final class MusicServer {
    public static MusicServer start() throws java.io.IOException {
        return new MusicServer();
    }

    /** The address that the app's setting takes. */
    public String url() {
        return "http://127.0.0.1:1";
    }

    public void stop() {
    }
}
