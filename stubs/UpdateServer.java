/*
 * Stand-in for the update server, which can't be had here: a small HTTP server that publishes
 * one line (for example "version:2") at the path UpdateManager reads, and 404 elsewhere. It also
 * answers requests in proxy form ("GET http://update-host.example/..."), so starting the app with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT points UpdateManager's own URL at it.
 *
 * Run: java stubs/UpdateServer.java PORT LINE
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {
    static final String PATH = "/Telegram/publish/telegram-update.html";

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        byte[] line = args[1].getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            boolean found = PATH.equals(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(found ? 200 : 404, found ? line.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    body.write(line);
                }
            }
        });
        server.start();
        System.out.println("update server on 127.0.0.1:" + port + " publishing " + args[1]);
    }
}
