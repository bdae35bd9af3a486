/*
 * Runs one loopback HttpServer whose path prefixes all pass through serve, which answers 503 with
 * no body while that part is in the down set that setDown changes, and otherwise hands the
 * exchange to the part's handler. Ad and Sentry bodies are appended to public thread-safe lists in
 * arrival order. Config answers only files named directly under the config folder. Calling
 * pointSettingsHere after construction sets system properties to this server's URL.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the servers that can't be had here, on one loopback port:
 * the ad server (POST /ad), the RedAlert config server (GET /config/&lt;package&gt;.json, files
 * from stubs/config) and the Sentry store endpoint (POST /api/&lt;project&gt;/store/).
 * Run alone: java standins.StubServers [port]; in-process: new StubServers(0).
 */
public class StubServers {

    private final HttpServer server;
    /** The Sentry events received, as JSON, in order. */
    public final List<String> sentryEvents = new CopyOnWriteArrayList<>();
    /** The ad requests received, as JSON, in order. */
    public final List<String> adRequests = new CopyOnWriteArrayList<>();
    private final File configFolder;
    /** The parts (ad, config, sentry) that are down: they answer 503 with no body. */
    private final Set<String> down = ConcurrentHashMap.newKeySet();

    public StubServers(int port) throws IOException {
        configFolder = new File(System.getProperty("stub.config.dir", "stubs/config"));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ad", exchange -> serve("ad", exchange, this::ad));
        server.createContext("/config/", exchange -> serve("config", exchange, this::config));
        server.createContext("/api/", exchange -> serve("sentry", exchange, this::sentry));
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Points the ad SDK and RedAlert at this server (Sentry goes through SentryClient.initWithDsn). */
    public void pointSettingsHere() {
        System.setProperty("adsdk.request.url", url() + "/ad");
        System.setProperty("redalert.config.url", url() + "/config/");
    }

    /** Takes one part (ad, config or sentry) down, or brings it back. */
    public void setDown(String part, boolean isDown) {
        if (isDown) down.add(part); else down.remove(part);
        System.out.println("[servers] " + part + (isDown ? " down" : " up"));
    }

    private void serve(String part, HttpExchange exchange, HttpHandler handler) throws IOException {
        if (down.contains(part)) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        } else {
            handler.handle(exchange);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void ad(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        adRequests.add(body);
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        JSONObject answer = new JSONObject();
        try {
            if (key == null || key.isEmpty()) {
                answer.put("message", "Missing API key").put("code", 401);
                send(exchange, 401, answer.toString());
                return;
            }
            JSONObject request = new JSONObject(body);
            String placement = request.optString("placementId");
            answer.put("requestId", UUID.randomUUID().toString());
            if (placement.isEmpty()) {
                answer.put("message", "No ad for an empty placement").put("code", 204).put("isFilled", false);
            } else {
                String make = request.getJSONObject("device").optString("make");
                String html = "<html><body><h1>Ad for " + placement + "</h1><p>on " + make + "</p></body></html>";
                answer.put("message", "OK").put("code", 200).put("isFilled", true)
                        .put("placement", new JSONObject().put("id", placement))
                        .put("ads", new JSONArray().put(new JSONObject().put("html", html)));
            }
            send(exchange, 200, answer.toString());
        } catch (Exception e) {
            send(exchange, 400, "{\"message\":\"Bad request: " + e.getMessage().replace("\"", "'") + "\",\"code\":400}");
        }
    }

    private void config(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/config/".length());
        File file = new File(configFolder, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "not found");
        } else {
            send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    private void sentry(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("X-Sentry-Auth");
        String body = read(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/store/")) {
            send(exchange, 404, "not found");
        } else if (auth == null || !auth.contains("sentry_key=") || !auth.contains("sentry_secret=")) {
            send(exchange, 403, "{\"error\":\"missing sentry_key or sentry_secret\"}");
        } else {
            sentryEvents.add(body);
            System.out.println("[sentry] " + exchange.getRequestURI().getPath() + " " + body);
            // Sentry answers a stored event with a JSON object holding its event id, but this stub
            // always answers an empty object.
            send(exchange, 200, "{}");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServers servers = new StubServers(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub servers on " + servers.url());
    }
}
