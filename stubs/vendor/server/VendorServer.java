// Stand-in for the light vendor's web server (firmware list, firmware files, colour cards).
package vendor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the light vendor's web server, on the loopback interface. It serves data files
 * from one folder (by default stubs/server):
 * GET /api/firmware/device/update -> firmware.json, GET /api/colorCard -> colorCard.json,
 * GET /files/&lt;name&gt; -> files/&lt;name&gt;. Everything else is 404. Point the app at it with
 * -Dokgo.host.update.example=http://localhost:PORT (and the same for api.vendor.example).
 */
public class VendorServer {

    /** Starts serving; port 0 picks a free port (read it from getAddress().getPort()). */
    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, dataDir));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File dataDir) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File file = null;
            String type = "application/json; charset=utf-8";
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.equals("/api/firmware/device/update")) {
                    file = new File(dataDir, "firmware.json");
                } else if (path.equals("/api/colorCard")) {
                    file = new File(dataDir, "colorCard.json");
                } else if (path.startsWith("/files/")) {
                    String name = path.substring("/files/".length());
                    if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.equals("..")) {
                        file = new File(new File(dataDir, "files"), name);
                    }
                    type = "application/octet-stream";
                }
            }
            if (file == null || !file.isFile()) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, Files.readAllBytes(file.toPath()));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: [port] [data dir]; defaults 8089 and stubs/server. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server");
        HttpServer server = start(port, dataDir);
        System.out.println("VendorServer serving " + dataDir.getAbsolutePath() + " on http://localhost:"
                + server.getAddress().getPort());
    }
}
