/*
 * Binds to port 0 so the system picks a free loopback port, which url() reads back; stop(0) closes
 * the server without waiting.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app's backend, which can't be had here: serves on loopback the one path the
 * app calls, GET /profiles/NAME, with the file NAME of the folder it is given, or 404 when the
 * folder lacks it. Point SilverApplication.urlBase at url().
 */
public class BackendStub {

    private final HttpServer server;

    public BackendStub(Path photos) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/profiles/", exchange -> {
            Path photo = photos.resolve(exchange.getRequestURI().getPath().substring("/profiles/".length()));
            if (!Files.isRegularFile(photo)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // An image/* type would make the JVM's URLConnection.getContent() return an image
            // producer instead of the stream that the app reads, as Android gives it.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, Files.size(photo));
            try (OutputStream body = exchange.getResponseBody()) {
                Files.copy(photo, body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
