package standin;

import com.Evvirio.AuthClient;
import com.Evvirio.ChatClient;
import com.Evvirio.MusicApi;
import java.io.IOException;
import java.nio.file.Paths;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the stand-in servers on loopback (the start command and the tests use it) and points the
 * app's server settings at them.
 */
public final class StandIns {
    public static LicenceServer licence;
    public static ChatServer chat;
    public static MusicServer music;

    private StandIns() {}

    public static synchronized void startAll() throws IOException {
        // Host setup, each time (Robolectric resets it after a test): MediaPlayer plays the music stand-in's audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> music == null ? null : music.mediaInfo(source));
        if (licence != null) return;
        licence = LicenceServer.start(Paths.get("stubs/data/licence.properties"));
        AuthClient.API_URL = licence.url();
        chat = ChatServer.start();
        ChatClient.BASE_URL = chat.url();
        music = MusicServer.start();
        MusicApi.BASE_URL = music.url();
    }
}
