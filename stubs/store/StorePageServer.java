/*
 * Stand-in for the app store's app-details page (https://play.google.com/store/apps/details?id=),
 * which the version checks read. A small local HTTP server: for each package listed in its data
 * file (one "package=version" line each) it serves /store/apps/details?id=PACKAGE as a page whose
 * body holds the "Current Version" block the parsers read; any other path or package gets 404.
 * Point AppApplication.storeDetailsUrl at detailsUrl() to use it.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StorePageServer {
    private final File dataFile;
    private final HttpServer server;

    /**
     * Starts serving at once on localhost; port 0 takes any free port.
     */
    public StorePageServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        this.server.createContext("/store/apps/details", this::handle);
        this.server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The value for AppApplication.storeDetailsUrl: the package name is appended to it.
     */
    public String detailsUrl() {
        return "http://localhost:" + getPort() + "/store/apps/details?id=";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The data file is read on every request, so edits to it show at once.
     */
    private Map<String, String> readVersions() throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                versions.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return versions;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String id = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            // Only the id parameter is read and others such as hl are ignored, so the page is
            // always in English. On the real store the "Current Version" label follows the
            // requested locale.
            for (String param : query.split("&")) {
                if (param.startsWith("id=")) {
                    id = URLDecoder.decode(param.substring(3), "UTF-8");
                }
            }
        }
        String version = exchange.getRequestURI().getPath().equals("/store/apps/details") && id != null
                ? readVersions().get(id) : null;
        int status = version == null ? 404 : 200;
        String body = version == null
                ? "<html><body>Not Found</body></html>"
                : "<html><head><title>" + id + "</title></head><body>"
                + "<div><div>Current Version</div><div><span class=\"htlgb\">" + version
                + "</span></div></div></body></html>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Usage: StorePageServer DATA_FILE [PORT]; prints the details base URL and serves until
     * stopped.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StorePageServer DATA_FILE [PORT]");
            System.exit(2);
        }
        StorePageServer server = new StorePageServer(new File(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.detailsUrl());
    }
}
