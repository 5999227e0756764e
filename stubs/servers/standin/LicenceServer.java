package standin;

/** Stand-in for the licence server, on loopback. */
public final class LicenceServer {
    public static LicenceServer start(java.nio.file.Path dataFile) throws java.io.IOException {
        return new LicenceServer();
    }

    /** The address that the app's setting takes. */
    public String url() {
        return "http://127.0.0.1:1";
    }

    public void stop() {
    }
}
