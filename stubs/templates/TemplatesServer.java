package templates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the templates server, which can't be had here. It answers
 * GET /api/gallery/get_templates?CategoryId=N with {"Data":[{"ImagePath":"..."}, ...]}, one item
 * for each image file in its folder, and serves those files under /templates/ as
 * application/octet-stream, with the host taken from the request. The app reaches it through the
 * JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 * Start: java -cp target/classes templates.TemplatesServer PORT FOLDER
 */
public class TemplatesServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/gallery/get_templates", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StringBuilder json = new StringBuilder("{\"Data\":[");
                String host = exchange.getRequestHeaders().getFirst("Host");
                for (String name : imageNames(folder)) {
                    if (json.charAt(json.length() - 1) == '}') json.append(',');
                    json.append("{\"ImagePath\":\"http://").append(host).append("/templates/")
                            .append(name).append("\"}");
                }
                send(exchange, 200, "application/json", json.append("]}").toString()
                        .getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/templates/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = new File(exchange.getRequestURI().getPath()).getName();
                if (imageNames(folder).contains(name)) {
                    send(exchange, 200, "application/octet-stream",
                            Files.readAllBytes(new File(folder, name).toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        server.start();
        return server;
    }

    private static List<String> imageNames(File folder) {
        List<String> images = new ArrayList<>();
        String[] names = folder.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.matches("(?i).+\\.(png|jpe?g)")) images.add(name);
            }
        }
        return images;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
