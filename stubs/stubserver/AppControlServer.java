/*
 * Stand-in for the app-control server that MainActivity asks at start (string base_url_check,
 * http://127.0.0.1:8765/app-control). Serves GET /app-control on 127.0.0.1 with the JSON object read
 * from a file (default: app-control.json beside this class), as ServerResponse's fields.
 * Run: java stubs/stubserver/AppControlServer.java [json-file] [port]; tests may call start().
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class AppControlServer {
    private AppControlServer() {}

    /** Starts serving jsonFile (read on every request) at /app-control; port 0 picks a free one. */
    public static HttpServer start(Path jsonFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app-control", exchange -> {
            byte[] body = Files.readAllBytes(jsonFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/stubserver/app-control.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = start(file, port);
        System.out.println("app-control stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/app-control");
    }
}
