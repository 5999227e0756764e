package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the music server, on loopback. It ships a small catalogue (stubs/data/music/songs.tsv),
 * one short WAV file that every song with a stream plays, and plain cover images:
 * GET /search?keywords=&limit=&offset= (titles, artists and albums), GET /song/url?id= ({url, duration};
 * url null for a song without a stream), GET /cover/N.png and GET /audio/ID.wav.
 */
public final class MusicServer {
    private static final Path DIR = Paths.get("stubs/data/music");
    private final HttpServer http;
    private final List<String[]> songs = new ArrayList<>();
    private final byte[] wav;
    private final int wavMs;

    private MusicServer() throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("songs.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) songs.add(line.split("\t"));
        }
        wav = Files.readAllBytes(DIR.resolve("song.wav"));
        // data size / byte rate, both read from the WAV header
        wavMs = (int) (le(40) * 1000L / le(28));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static MusicServer start() throws IOException {
        return new MusicServer();
    }

    /** The address that the app's setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** What the host's MediaPlayer (Robolectric) plays: this server's audio URLs, for the WAV's length. */
    public ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        for (int id = 1; id <= songs.size(); id++) {
            if (hasStream(id) && DataSource.toDataSource(audioUrl(id)).equals(source)) {
                return new ShadowMediaPlayer.MediaInfo(wavMs, 0);
            }
        }
        return null;
    }

    private int le(int at) {
        return (wav[at] & 0xff) | (wav[at + 1] & 0xff) << 8 | (wav[at + 2] & 0xff) << 16 | (wav[at + 3] & 0xff) << 24;
    }

    private boolean hasStream(int id) {
        return id >= 1 && id <= songs.size() && !"-".equals(songs.get(id - 1)[5]);
    }

    private String audioUrl(int id) {
        return url() + "/audio/" + id + ".wav";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.equals("/search")) {
                search(ex, q);
            } else if (path.equals("/song/url")) {
                int id = Integer.parseInt(q.get("id"));
                if (id < 1 || id > songs.size()) {
                    send(ex, 404, "application/json", "{\"error\":\"no such song\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JSONObject o = new JSONObject().put("id", id)
                        .put("url", hasStream(id) ? audioUrl(id) : JSONObject.NULL)
                        .put("duration", hasStream(id) ? wavMs : 0);
                send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/cover/\\d+\\.png") && Files.exists(DIR.resolve("cover" + path.substring(7)))) {
                send(ex, 200, "image/png", Files.readAllBytes(DIR.resolve("cover" + path.substring(7))));
            } else if (path.matches("/audio/\\d+\\.wav") && hasStream(Integer.parseInt(path.replaceAll("\\D", "")))) {
                send(ex, 200, "audio/wav", wav);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | JSONException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Songs whose title, artists or album hold the keyword (any case), limit from offset. */
    private void search(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        String kw = q.getOrDefault("keywords", "").trim().toLowerCase(Locale.ROOT);
        int limit = Integer.parseInt(q.getOrDefault("limit", "30"));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        JSONArray hits = new JSONArray();
        int total = 0;
        for (int i = 0; i < songs.size() && !kw.isEmpty(); i++) {
            String[] s = songs.get(i);
            if (!(s[0] + "\n" + s[1] + "\n" + s[2]).toLowerCase(Locale.ROOT).contains(kw)) continue;
            if (total++ < offset || hits.length() >= limit) continue;
            hits.put(new JSONObject().put("id", i + 1).put("name", s[0])
                    .put("artists", new JSONArray(s[1].split("/"))).put("album", s[2])
                    .put("cover", url() + "/cover/" + s[4] + ".png")
                    .put("duration", Integer.parseInt(s[3]) * 1000));
        }
        JSONObject o = new JSONObject().put("total", total).put("songs", hits);
        send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
