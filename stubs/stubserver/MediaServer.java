/*
 * Stand-in for the media server at base_url_media (http://127.0.0.1:8766/), where the catalogue's
 * images and videos live. Serves GET on 127.0.0.1: a .png or .jpg path answers a placeholder PNG of
 * one solid colour taken from the path (so tiles are told apart), a .mp4 path answers the small
 * video beside this class (tiny.mp4), any other path 404.
 * Run: java stubs/stubserver/MediaServer.java [port]; the start and tests may call start().
 */
package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class MediaServer {
    private MediaServer() {}

    /** Starts serving the media paths with video for every .mp4; port 0 picks a free one. */
    public static HttpServer start(Path video, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", handler(video));
        // one thread a request: a player's long read doesn't hold up the images
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /** Answers one media request: a placeholder image, the video, or 404. */
    public static HttpHandler handler(Path video) {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".mp4") ? Files.readAllBytes(video)
                    : path.endsWith(".png") || path.endsWith(".jpg") ? placeholder(path) : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
    }

    /** A 64×64 PNG filled with one opaque colour from the path's hash. */
    static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        HttpServer server = start(Paths.get("stubs/stubserver/tiny.mp4"), port);
        System.out.println("media stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
