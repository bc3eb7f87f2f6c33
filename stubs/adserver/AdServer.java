// Stand-in for the app's remote ad server (the server behind app.network.ServerApi.BASE_URL, which
// cannot be reached here): a small HTTP server on the loopback address that answers the two
// requests ServerApi makes, GET appAdList?applicationId=..&channel=..&type=.. and
// GET common/shieldcountry?applicationId=..&channel=.., with the JSON files it is given.
// Start: java -cp <classes> adserver.AdServer <port> <appAdList.json> <shieldcountry.json>
// (port 0 picks a free one), then run the app with -Dseach.adserver=http://localhost:<port>/
// From a test: AdServer server = AdServer.start(0, adList, shieldCountry); server.getPort(); server.stop();
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServer {
    /** The system property ServerApi reads its base URL from. */
    public static final String PROPERTY = "seach.adserver";

    private final HttpServer server;

    private AdServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts serving on the loopback address; port 0 takes a free port. Each answer is read from its
     * file at the time of the request.
     */
    public static AdServer start(int port, File adListJson, File shieldCountryJson) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/appAdList", exchange ->
                answer(exchange, adListJson));
        server.createContext("/common/shieldcountry", exchange ->
                answer(exchange, shieldCountryJson));
        server.start();
        return new AdServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the seach.adserver property that points the app at this server. */
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, File json) throws IOException {
        try {
            // A context also matches longer paths: only its own path is served.
            boolean own = exchange.getRequestURI().getPath().equals(exchange.getHttpContext().getPath());
            int status = own ? 200 : 404;
            byte[] body = own ? Files.readAllBytes(json.toPath()) : new byte[0];
            System.out.println("adserver: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: AdServer <port> <appAdList.json> <shieldcountry.json>");
            System.exit(2);
        }
        AdServer server = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("adserver: serving on " + server.getBaseUrl()
                + " (run the app with -D" + PROPERTY + "=" + server.getBaseUrl() + ")");
    }
}
