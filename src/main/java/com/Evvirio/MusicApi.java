/*
 * Client for an HTTP music service: search turns a keyword into Track objects, and resolveStream
 * turns a numeric song id into a playable URL. Both check their input on the caller's thread and
 * post input errors straight to the main looper. Otherwise they run a MusicApi$N task on a
 * six-thread pool; that task performs httpGet, parses the JSON and posts its result back through
 * post, so callbacks run on the main thread. open sets the timeouts, the User-Agent and the
 * 200-only status rule for every request, including loadBitmap.
 */
package com.Evvirio;

import Epic.ProtectApp.ContextWrappperk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Music search and stream URL lookup.
 *
 * Work is submitted to a fixed thread pool; a main-looper handler is kept for posting results.
 */
public final class MusicApi {
    static { ContextWrappperk.l(); }

    // Encoded string table read by the native decoder.
    private static short[] $ = {3946, 3922, 3924, 3918, 3908, 3942, 3927, 3918, 21926, 21908, 21916, 21913, 21911, 21914, 21908,
            21889, 21940, 21894, 21894, 21916, 21894, 21889, 21908, 21915, 21889, 21978, 21956, 21979, 21957, 21973,
            21981, 21940, 21915, 21905, 21895, 21914, 21916, 21905, 21980, 29162, 29163, 29177, 29074, 29063, 16057,
            16031, 16009, 16030, 16065, 16045, 16011, 16009, 16002, 16024, 26119, 26165, 26173, 26168, 26166, 26171,
            26165, 26144, 26133, 26151, 26151, 26173, 26151, 26144, 26165, 26170, 26144, 26235, 26213, 26234, 26212,
            26228, 26236, 26133, 26170, 26160, 26150, 26171, 26173, 26160, 26237, 27073, 27107, 27107, 27109, 27120,
            27124, 18003, 17986, 17986, 18014, 18011, 18001, 18003, 17990, 18011, 18013, 18012, 17949, 18008, 17985,
            18013, 18012, 31614, 31615, 31597, 31494, 31507, 24736, 24764, 24764, 24760, 24776, 23322, 23356, 23338,
            23357, 23394, 23310, 23336, 23338, 23329, 23355, 27936, 27922, 27930, 27935, 27921, 27932, 27922, 27911,
            27954, 27904, 27904, 27930, 27904, 27911, 27922, 27933, 27911, 27996, 27970, 27997, 27971, 27987, 27995,
            27954, 27933, 27927, 27905, 27932, 27930, 27927, 27994, 30533, 30553, 30553, 30557, 30487, 30466, 30466,
            30528, 30552, 30558, 30532, 30542, 30467, 30492, 30491, 30494, 30467, 30542, 30530, 30528, 30466, 30540,
            30557, 30532, 30466, 30558, 30536, 30540, 30559, 30542, 30533, 30466, 30538, 30536, 30553, 30482, 30558,
            30480, 15666, 15736, 15741, 15737, 15741, 15712, 15657, 15653, 15652, 15652, 15666, 15712, 15725, 15716,
            15729, 15657, 15653, 6017, 6029, 6022, 6023, 24083, 24068, 24082, 24084, 24077, 24085, 10514, 10510,
            10511, 10502, 10514, 17613, 19308, 1203, 1214, 1200, 1191, 1215, 10104, 10101, 15924, 15995, 15978,
            15993, 15978, 15974, 15926, 15934, 15931, 15931, 15986, 15934, 15931, 15931, 5590, 5529, 5512, 5531,
            5512, 5508, 5588, 5592, 5595, 5593, 5520, 5592, 5595, 5593, 3336, 8360, 8372, 8372, 8368, 8442, 8431,
            8431, 8365, 8373, 8371, 8361, 8355, 8430, 8433, 8438, 8435, 8430, 8355, 8367, 8365, 8431, 8353, 8368,
            8361, 8431, 8371, 8367, 8366, 8359, 8431, 8356, 8357, 8372, 8353, 8361, 8364, 8431, 8447, 8361, 8356,
            8371, 8445, 26769, 26846, 26835, 26762, 26759, 8279, 8270, 8260, 8306, 8277, 8267, 28462, 28438, 28432,
            28426, 28416, 28450, 28435, 28426, 15340, 8878, 2604, 6332, -11297, -13096, -9235, 7564, -13928, -17483,
            2736, 7116, 4208, 8353, 14751, -17484, 14407, 14408, 14404, 14412, 27753, 24626, 24609, 24615, 24634,
            24608, 24615, 24608, 30083, 25932, 31205, 28898, 2618, 2603, 2604, 2623, 2602, 2615, 2609, 2608, 27351,
            29589, 23319, 19160, 19163, 19163, 27244, 27232, 27243, 27242, 27186};
    private static String TAG = $(0, 8, 3879).intern();
    /**
     * Sent as the User-Agent header on every request made through open.
     */
    private static String UA  = $(8, 39, 22005).intern();
    /** The music service's address, a setting. */
    public static String BASE_URL = "http://127.0.0.1:8083";
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler UI = new Handler(Looper.getMainLooper());
    /**
     * Six worker threads; any further searches or stream lookups wait in the executor's queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(6);

    /**
     * For each search that is started, exactly one of these methods is called, on the main thread.
     */
    public interface SearchCallback {
        void onOk(List<Track> tracks, String listTitle, String listType);
        void onFail(String reason);
    }


    /**
     * Called once per resolveStream, on the main thread; durationMs is 0 when the service reports
     * no duration.
     */
    public interface StreamCallback {
        void onReady(String url, int durationMs);
        void onFail(String reason);
    }

    /**
     * Fields default to empty strings, zero or false so readers need no null checks. The search
     * fills id, title, artist, album, cover and durationMs and leaves the rest at their defaults.
     */
    public static class Track {
        public String id = "";
        public String title = "";
        public String artist = "";
        public String album = "";
        public String cover = "";
        public String coverSmall = "";
        public String stream = "";
        public int durationMs = 0;
        public String source = "";
        public boolean full = false;

        public String thumb() {
            // Prefers the small cover. If both are empty, the result is the empty string.
            return coverSmall.isEmpty() ? cover : coverSmall;
        }
    }

    public static void search(String keyword, SearchCallback cb) {
        // Whitespace-only keywords count as empty. The failure is posted rather than called
        // directly, so the callback never runs inside search itself.
        if (keyword == null || keyword.trim().isEmpty()) {
            UI.post(new MusicApi$1(cb));
            return;
        }
        // The trimmed keyword is sent, so "  jazz " searches for "jazz".
        POOL.execute(new MusicApi$2(keyword.trim(), cb));
    }

    public static void resolveStream(long id, StreamCallback cb) {
        // Zero and negative ids are rejected before any request is made.
        if (id <= 0) {
            UI.post(new MusicApi$3(cb));
            return;
        }
        POOL.execute(new MusicApi$4(id, cb));
    }

    /** The image at url, or null when it cannot be fetched or decoded. */
    public static Bitmap loadBitmap(String url) {
        // try-with-resources closes the stream after decoding. decodeStream itself returns null
        // for data that is not a decodable image.
        try (InputStream in = open(url)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    static native List access$0(String kw) throws Exception;

    static native Handler access$1();

    static native String access$2(String surl) throws Exception;

    private MusicApi() {}

    private static String $(int offset, int length, int key) { return ContextWrappperk.placeholder(offset, length, key); }
    static List<Track> searchNetease(String kw) throws Exception {
        // Requests up to 100 results starting at offset 0. The keyword is URL-encoded, so "a b" is
        // sent as "a+b".
        JSONObject o = new JSONObject(httpGet(BASE_URL + "/search?keywords=" + enc(kw) + "&limit=100&offset=0"));
        // getJSONArray throws when "songs" is missing. The caller turns that into the
        // network-error message.
        JSONArray songs = o.getJSONArray("songs");
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < songs.length(); i++) {
            JSONObject s = songs.getJSONObject(i);
            Track t = new Track();
            // The id must be numeric. getLong throws otherwise, and the whole search fails instead
            // of skipping that entry.
            t.id = String.valueOf(s.getLong("id"));
            t.title = s.optString("name");
            JSONArray artists = s.optJSONArray("artists");
            // Artist names are joined with " / ", so two artists A and B give "A / B". A missing
            // array leaves the empty default.
            for (int a = 0; artists != null && a < artists.length(); a++) {
                t.artist += (a > 0 ? " / " : "") + artists.getString(a);
            }
            t.album = s.optString("album");
            t.cover = s.optString("cover");
            // optInt gives 0 when duration is absent.
            t.durationMs = s.optInt("duration");
            tracks.add(t);
        }
        return tracks;
    }

    static String httpGet(String surl) throws IOException {
        try (InputStream in = open(surl)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Loops until read reports end of stream with -1. Because buf is non-empty, read
            // cannot return 0, so the loop ends only at the end of the body.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // Decodes the whole body as UTF-8 at once, so a multibyte character split across two 8
            // KB chunks stays intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static String enc(String s) {
        try {
            // UTF-8 is always available, so this checked exception is wrapped rather than declared
            // by callers.
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs r on the main thread (the MusicApi$N tasks post their results with it). */
    static void post(Runnable r) {
        UI.post(r);
    }

    private static InputStream open(String surl) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(surl).openConnection();
        // 8-second limits for connecting and for each read; a timeout surfaces as an IOException
        // to the caller.
        c.setConnectTimeout(8000);
        c.setReadTimeout(8000);
        c.setRequestProperty("User-Agent", UA);
        // getResponseCode sends the request. Any status other than 200 becomes an IOException with
        // a message such as "HTTP 404".
        if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
        return c.getInputStream();
    }
}
