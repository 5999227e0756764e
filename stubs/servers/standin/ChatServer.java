package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the chat server, on loopback. It binds a card key to an account (made on the first
 * bind), renames accounts, and keeps the chat's messages in memory. Every bound account receives
 * every message by long poll; a message marks each account whose name it mentions as "@name".
 * Requests and answers are JSON objects sent by POST: /bind, /name, /send, /poll.
 */
public final class ChatServer {
    private static final long EXPIRY_MS = 30L * 24 * 3600 * 1000;
    private static final int KEPT = 100;

    private final HttpServer http;
    private final Map<String, JSONObject> byKey = new HashMap<>();
    private final Map<Long, JSONObject> byId = new HashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private long seq;

    private ChatServer(HttpServer http) {
        this.http = http;
    }

    public static ChatServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ChatServer server = new ChatServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "chat-standin");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /** The address that the app's setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Bans the key's account: its binding is then refused (what an operator would do). */
    public synchronized void ban(String key) throws Exception {
        byKey.get(key).put("banned", true);
    }

    /** Sends one request to this server over HTTP, as a second client would (tests use it). */
    public JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(read(in));
        } finally {
            c.disconnect();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject out;
        try (InputStream in = ex.getRequestBody()) {
            JSONObject req = new JSONObject(read(in));
            String path = ex.getRequestURI().getPath();
            out = path.equals("/bind") ? bind(req.optString("key"))
                    : path.equals("/poll") ? poll(req.optLong("id"), req.optLong("after"), req.optLong("waitMs"))
                    : answer(path, req);
        } catch (Exception e) {
            out = refuse("Bad request");
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized JSONObject bind(String key) throws Exception {
        if (key.isEmpty()) return refuse("No card key");
        JSONObject acc = byKey.get(key);
        boolean fresh = acc == null;
        if (fresh) {
            long id = 10001 + byId.size();
            acc = new JSONObject().put("id", id).put("uniqueNo", String.format("%08d", id)).put("name", "player" + id)
                    .put("expiry", System.currentTimeMillis() + EXPIRY_MS).put("autoPush", true).put("ai", false).put("banned", false);
            byKey.put(key, acc);
            byId.put(id, acc);
        }
        return new JSONObject(acc.toString()).put("ok", true).put("fresh", fresh).put("last", seq);
    }

    private synchronized JSONObject answer(String path, JSONObject req) throws Exception {
        JSONObject acc = byId.get(req.optLong("id"));
        if (acc == null) return refuse("Unknown account");
        if (path.equals("/name")) {
            String name = req.optString("name").trim();
            if (name.isEmpty() || name.length() > 16) return refuse("A name has 1 to 16 characters");
            for (JSONObject other : byId.values()) {
                if (other != acc && other.getString("name").equalsIgnoreCase(name)) return refuse("Name taken");
            }
            acc.put("name", name);
            return new JSONObject().put("ok", true).put("name", name);
        }
        if (!path.equals("/send")) return refuse("Unknown request");
        String text = req.optString("text").trim();
        if (text.isEmpty()) return refuse("Empty message");
        JSONArray mentions = new JSONArray();
        for (JSONObject a : byId.values()) {
            String at = "@" + Pattern.quote(a.getString("name")) + "(?![\\p{L}\\p{N}_])";
            if (Pattern.compile(at, Pattern.CASE_INSENSITIVE).matcher(text).find()) mentions.put(a.getLong("id"));
        }
        JSONObject msg = new JSONObject().put("seq", ++seq).put("from", acc.getLong("id"))
                .put("name", acc.getString("name")).put("text", text).put("mentions", mentions);
        messages.add(msg);
        if (messages.size() > KEPT) messages.remove(0);
        notifyAll();
        return new JSONObject().put("ok", true).put("message", msg);
    }

    /** Messages after the given number, held back up to waitMs until one comes. */
    private synchronized JSONObject poll(long id, long after, long waitMs) throws Exception {
        if (!byId.containsKey(id)) return refuse("Unknown account");
        long until = System.currentTimeMillis() + waitMs;
        while (seq <= after && System.currentTimeMillis() < until) {
            wait(Math.max(1, until - System.currentTimeMillis()));
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : messages) {
            if (m.getLong("seq") > after) list.put(m);
        }
        return new JSONObject().put("ok", true).put("messages", list);
    }

    private static JSONObject refuse(String msg) {
        try {
            return new JSONObject().put("ok", false).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }
}
