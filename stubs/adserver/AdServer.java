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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
                answer(exchange, adListJson, Arrays.asList("applicationId", "channel", "type")));
        server.createContext("/common/shieldcountry", exchange ->
                answer(exchange, shieldCountryJson, Arrays.asList("applicationId", "channel")));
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

    private static void answer(HttpExchange exchange, File json, List<String> requiredParams) throws IOException {
        try {
            int status;
            byte[] body;
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                body = "{\"error\":\"method not allowed\"}".getBytes(StandardCharsets.UTF_8);
            } else if (!path.equals(exchange.getHttpContext().getPath())) {
                status = 404;
                body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (!query.keySet().containsAll(requiredParams)) {
                status = 400;
                body = ("{\"error\":\"required parameters: " + String.join(", ", requiredParams) + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                status = 200;
                body = Files.readAllBytes(json.toPath());
            }
            System.out.println("adserver: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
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
