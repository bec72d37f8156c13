/*
 * Stand-in for the app's own back end (app.example, api.example and its other host names) and for
 * the public pages it reads, none of which can be had here. One small HTTP server on 127.0.0.1
 * (ports 80 and 443) does the work of each endpoint the app calls: lists come from seed.json
 * beside this file and are paged and filtered by what the app sends; posts change the state and
 * later reads show it.
 * Answers have the JSON shapes the app's beans parse. The JVM option -Djdk.net.hosts.file points
 * the host names at this machine (see README). Pictures are one placeholder PNG, an emoji
 * template's frame pictures two more (a body with a clear face area, and the face's mask).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final String HERE = "stubs/backend/";
    private static Backend running;

    final JSONObject data;
    /** Uploaded files by the path the lists give them. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The paths of the videos that the seed names. */
    private final Set<String> videos = new HashSet<>();

    interface Endpoint {
        Object answer(Map<String, String> params) throws IOException;
    }

    /** A page whose path matches a pattern; the path's groups are in the matcher. */
    interface Page {
        String answer(Matcher path, Map<String, String> params) throws IOException;
    }

    private final Map<Pattern, Page> pages = new LinkedHashMap<>();

    private Backend() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(HERE + "seed.json")), StandardCharsets.UTF_8));
        named(data);
        Wallpapers.register(this);
        Accounts.register(this);
        Novels.register(this);
        Wallet.register(this);
        Videos.register(this);
        Emojes.register(this);
        Music.register(this);
        Stickers.register(this);
    }

    /** Collects the .mp4 paths in the seed, whole addresses or relative to the video host. */
    private void named(Object value) {
        if (value instanceof JSONObject) {
            ((JSONObject) value).values().forEach(this::named);
        } else if (value instanceof JSONArray) {
            ((JSONArray) value).forEach(this::named);
        } else if (value instanceof String && ((String) value).endsWith(".mp4")) {
            String video = (String) value;
            videos.add(video.startsWith("http") ? URI.create(video).getPath() : "/" + video);
        }
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    void onPage(String pathPattern, Page page) {
        pages.put(Pattern.compile(pathPattern), page);
    }

    /** Starts the server on ports 80 and 443 unless one already serves in this JVM (or this machine). */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        Backend backend = new Backend();
        try {
            serve(backend, HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50));
            // the https hosts, with the certificate that the build makes (target/backend.jks)
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(Paths.get("target/backend.jks"))) {
                keys.load(in, "backend".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "backend".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            serve(backend, https);
        } catch (BindException alreadyServing) {
            // another class loader of this JVM (or a start command) serves already
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        running = backend;
    }

    private static void serve(Backend backend, HttpServer server) {
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend serving on 127.0.0.1:80");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            // OkHttp trims a URL's end, and with it the newline of a phone user's id at a query's end
            params.replaceAll((name, value) -> Accounts.find(data.getJSONArray("users"), "openId", value + "\n") == null
                    ? value : value + "\n");
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                Multipart.parse(body, type, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            // the app names its user in its device-info header
            String header = exchange.getRequestHeaders().getFirst("header");
            if (header != null && header.startsWith("{")) {
                params.put("header.uid", String.valueOf(JSON.parseObject(header).get("uid")));
            }
            Endpoint endpoint = endpoints.get(path);
            byte[] audio;
            String frame;
            for (Map.Entry<Pattern, Page> page : pages.entrySet()) {
                Matcher matcher = page.getKey().matcher(path);
                if (endpoint == null && matcher.matches()) {
                    send(exchange, 200, "text/html; charset=utf-8", page.getValue().answer(matcher, params)
                            .getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (endpoint != null) {
                Object answer = endpoint.answer(params);
                boolean html = answer instanceof String;
                send(exchange, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                        (html ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                send(exchange, 200, "video/mp4", files.get(path));
            } else if (videos.contains(path)) {
                send(exchange, 200, "video/mp4", Videos.clip());
            } else if (path.endsWith(".m4a") && (audio = Music.audio(data, path)) != null) {
                send(exchange, 200, "audio/mp4", audio);
            } else if ((frame = Emojes.framed(data.getJSONArray("emojes"), path)) != null) {
                // a template's pictures: its master (the placeholder), a body with a clear face area, the face's mask
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(HERE
                        + ("master".equals(frame) ? "placeholder.png" : "template_" + frame + ".png"))));
            } else if (path.matches(".*\\.(png|jpg|jpeg|gif|webp)$") || path.contains("imageView2")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(HERE + "placeholder.png")));
            } else if (path.startsWith("/web/") || path.endsWith(".html")) {
                String title = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
                String page = "<html><head><title>" + title + "</title></head>"
                        + "<body><h1>" + title + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A form's values, as sent: a phone user's id is the Base64 phone with the trailing newline the
     * app's encoding gives it, the same string in every handler and every answer.
     */
    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** The J_return / J_data envelope. */
    static JSONObject envelope(boolean ok, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("J_return", ok);
        answer.put("J_data", data);
        return answer;
    }

    /** The envelope with a code and message, as the app's posts read it. */
    static JSONObject result(boolean ok, int code, String msg) {
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("msg", msg);
        return envelope(ok, body);
    }

    /** One page (0-based) of the list as the app's list beans read it: J_return false when it is empty. */
    static JSONObject listPage(JSONArray list, String page, int size) {
        JSONArray slice = page(list, page, size);
        return new JSONObject(true).fluentPut("J_return", !slice.isEmpty()).fluentPut("J_data", slice);
    }

    /** One page (0-based) of size items of the list. */
    static JSONArray page(JSONArray list, String page, int size) {
        int from = Math.max(0, Integer.parseInt(page == null || page.isEmpty() ? "0" : page)) * size;
        JSONArray slice = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            slice.add(list.get(i));
        }
        return slice;
    }
}
