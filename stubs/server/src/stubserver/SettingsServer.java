/*
 * Stand-in for the app's settings server, which can't be had here. It listens on 127.0.0.1 and
 * answers each POST to /Api_Manage.php or /Api_Sponser.php by its pkg_name form field with the
 * JSON array in data/<Api_Manage|Api_Sponser>/<pkg_name>.json ("[]" for an unknown package),
 * with {server} replaced by its own address; a GET serves a file from data/files (the logos and
 * the privacy page that data names).
 * Alone: java stubs/server/src/stubserver/SettingsServer.java [port] [data dir]
 * (defaults 8080 and stubs/server/data), then run the app with -Dapi.server=http://127.0.0.1:<port>.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class SettingsServer {
    private final HttpServer server;
    private final Path data;

    public SettingsServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body = null;
        String type = "application/json";
        if (exchange.getRequestMethod().equals("POST")) {
            String pkg = formValue(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "pkg_name");
            Path answer = data.resolve(name.replace(".php", "")).resolve(pkg + ".json");
            String json = pkg.matches("[\\w.]+") && Files.isRegularFile(answer) ? Files.readString(answer) : "[]";
            body = json.replace("{server}", url()).getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = data.resolve("files").resolve(name).normalize();
            if (file.startsWith(data.resolve("files")) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = name.endsWith(".png") ? "image/png" : "text/html";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String formValue(String form, String key) {
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(key)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("Settings server stand-in at " + new SettingsServer(data, port).url());
    }
}
