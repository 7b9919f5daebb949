// Stand-in for the game's server, which is not rebuilt: a small JDK HttpServer on 127.0.0.1 that
// answers the app's settings (read_app_data.php), the levels (levels.json, the data file beside
// this class) and the push token upload (Autoken.php), which it keeps.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LevelServer {

    private final HttpServer server;
    /** Push tokens by device id, as Autoken.php received them. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public LevelServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Usage: LevelServer PORT. Prints the base address to give the app as its apiUrl. */
    public static void main(String[] args) throws IOException {
        System.out.println(new LevelServer(Integer.parseInt(args[0])).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app_res/";
    }

    public Map<String, String> tokens() {
        return tokens;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = exchange.getRequestMethod().equals("POST");
        Map<String, String> form = post ? parseForm(exchange.getRequestBody()) : new HashMap<>();
        if (post && path.endsWith("/read_app_data.php") && form.containsKey("app_id")) {
            respond(exchange, 200, "{\"status\":[{\"app_key\":\"leveurl\",\"app_value\":\"" + baseUrl() + "levels.json\"}]}");
        } else if (!post && path.endsWith("/levels.json")) {
            try (InputStream in = LevelServer.class.getResourceAsStream("levels.json")) {
                respond(exchange, 200, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } else if (post && path.endsWith("/Autoken.php") && form.containsKey("apikey") && form.containsKey("uuid")) {
            tokens.put(form.get("uuid"), form.get("apikey"));
            respond(exchange, 200, "{\"status\":\"saved\"}");
        } else {
            respond(exchange, 404, "{\"status\":\"not found\"}");
        }
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
