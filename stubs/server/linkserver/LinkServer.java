// A stand-in for the app's link server: serves the promoted-app lists from links.json and counts the gm requests.
package linkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Run from the repository root: java stubs/server/linkserver/LinkServer.java [port]   (default 8790)
 * In tests: LinkServer server = LinkServer.start(0); ... server.port(), server.gmHits(), server.stop().
 */
public class LinkServer implements HttpHandler {

    static final String JSON_FILE = "stubs/server/linkserver/links.json";

    final HttpServer server;
    final AtomicInteger gmHits = new AtomicInteger();

    LinkServer(HttpServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        LinkServer linkServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8790);
        System.out.println("link server on http://localhost:" + linkServer.port());
    }

    /* port 0 picks a free port */
    public static LinkServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LinkServer linkServer = new LinkServer(server);
        server.createContext("/app_link/just_call_splash/", linkServer);
        server.createContext("/app_link/just_call_exit/", linkServer);
        server.createContext("/gm", linkServer);
        server.start();
        return linkServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int gmHits() {
        return gmHits.get();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/gm")) {
            gmHits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
        } else {
            byte[] body = Files.readAllBytes(Paths.get(JSON_FILE));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }
}
