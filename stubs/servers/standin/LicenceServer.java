package standin;

import com.Evvirio.AuthClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the licence server, on loopback. It speaks the app's own protocol:
 * GET ?api=NAME&app=APP_ID&data=hex(rc4(json, RC4_KEY))&sign=md5(data + APP_KEY), answered with
 * hex(rc4(json)) carrying "code" (200 = ok) and "msg". It holds no card keys, so every login and
 * heartbeat is refused; version info ("ini") and the notice come from a properties file read again
 * on each request. It never reports free mode.
 */
public final class LicenceServer {
    private final HttpServer server;
    private final int appId = AuthClient.APP_ID;
    private final String appKey = AuthClient.APP_KEY;
    private final String rc4Key = AuthClient.RC4_KEY;
    private volatile Path data;

    private LicenceServer(Path dataFile) throws IOException {
        data = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LicenceServer start(Path dataFile) throws IOException {
        return new LicenceServer(dataFile);
    }

    /** The address that the app's setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** Serves version info and the notice from another file (tests use their own copy). */
    public void setData(Path dataFile) {
        data = dataFile;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        try {
            String json;
            try {
                json = answer(query(ex.getRequestURI().getRawQuery()));
            } catch (Exception e) {
                json = reply(500, "Bad request");
            }
            out = HexFormat.of().formatHex(rc4(json.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.US_ASCII);
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(Map<String, String> q) throws Exception {
        if (!String.valueOf(appId).equals(q.get("app"))) return reply(101, "Unknown app");
        String hex = q.getOrDefault("data", "");
        if (!md5(hex + appKey).equals(q.get("sign"))) return reply(102, "Bad signature");
        String req = new String(rc4(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
        String api = q.getOrDefault("api", "");
        if (api.equals("login") || api.equals("heartbeat")) {
            if (field(req, "kami").isEmpty()) return reply(201, "No card key given");
            if (field(req, "markcode").isEmpty()) return reply(202, "No device mark given");
            // No key is ever issued here, so none is known.
            return api.equals("login") ? reply(203, "Card key does not exist") : reply(204, "Card key is not logged in");
        }
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            p.load(r);
        }
        if (api.equals("ini")) {
            return "{\"code\":200,\"msg\":\"ok\",\"version\":" + str(p, "version")
                    + ",\"updateshow\":" + str(p, "update_text") + ",\"updateurl\":" + str(p, "update_url")
                    + ",\"force\":" + (Boolean.parseBoolean(p.getProperty("force_update")) ? 1 : 0)
                    + ",\"appname\":" + str(p, "app_name") + ",\"appqq\":" + str(p, "contact") + ",\"free\":0}";
        }
        if (api.equals("notice")) {
            if (p.getProperty("notice_body", "").isBlank()) return reply(205, "No notice");
            return "{\"code\":200,\"msg\":\"ok\",\"title\":" + str(p, "notice_title") + ",\"content\":"
                    + str(p, "notice_body") + ",\"time\":" + str(p, "notice_time") + "}";
        }
        return reply(100, "Unknown api");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : (raw == null ? "" : raw).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A string field of the client's flat JSON, or "". */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String reply(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + AuthClient.quote(msg) + "}";
    }

    private static String str(Properties p, String key) {
        return AuthClient.quote(p.getProperty(key, ""));
    }

    private byte[] rc4(byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("ARCFOUR");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rc4Key.getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
        return c.doFinal(in);
    }

    private static String md5(String s) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }
}
