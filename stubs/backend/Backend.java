/*
 * Stand-in for the app's backend and image host: one small HTTP server on this machine (the app's
 * backend_url and image_host_url settings point at it).
 * - GET /config_android.json serves the config file beside this one.
 * - POST /api takes a multipart request, stores its first part as an image and answers
 *   {"data":{"img_url":"http://<host>/images/<n>.jpg"}}, where GET then serves that image.
 * Start it from the project root: java stubs/backend/Backend.java [port, 8085 by default]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        start(port);
        System.out.println("Backend stand-in at http://localhost:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new Backend()::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean get = exchange.getRequestMethod().equals("GET");
        if (get && path.equals("/config_android.json")) {
            reply(exchange, 200, "application/json", Files.readAllBytes(Paths.get("stubs/backend/config_android.json")));
        } else if (get && images.containsKey(path)) {
            reply(exchange, 200, "image/jpeg", images.get(path));
        } else if (exchange.getRequestMethod().equals("POST") && path.equals("/api")) {
            byte[] image = firstPart(exchange);
            if (image == null) {
                reply(exchange, 400, "text/plain", "A multipart image is expected".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = "/images/" + (images.size() + 1) + ".jpg";
            images.put(name, image);
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + name;
            reply(exchange, 200, "application/json", ("{\"data\":{\"img_url\":\"" + url + "\"}}").getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The content of the request's first multipart part, or null when the request has none.
     */
    private static byte[] firstPart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        byte[] end = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
        int stop = start < 4 ? -1 : indexOf(body, end, start);
        return stop < 0 ? null : Arrays.copyOfRange(body, start, stop);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            if (Arrays.equals(data, i, i + pattern.length, pattern, 0, pattern.length)) {
                return i;
            }
        }
        return -1;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
