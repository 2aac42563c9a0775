package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's upload server (WordsPlay/upload.php), which can't be had. A POST of the
 * form fields foto (a Base64 JPEG) and nombre stores the image under a new name in a folder and
 * answers the address at which this server then serves it.
 * Run: java stubs/upload-server/uploadserver/UploadServer.java [port] [folder]
 */
public class UploadServer {

    private final HttpServer server;
    private final Path folder;
    private final AtomicInteger count = new AtomicInteger();

    public UploadServer(int port, Path folder) throws IOException {
        this.folder = Files.createDirectories(folder);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/WordsPlay/upload.php", this::upload);
        server.createContext("/WordsPlay/imagenes/", this::image);
        server.start();
    }

    public String uploadUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/WordsPlay/upload.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !form.containsKey("foto")) {
            answer(exchange, 400, "Falta la foto".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = form.getOrDefault("nombre", "foto") + "-" + count.incrementAndGet() + ".jpg";
        Files.write(folder.resolve(name), Base64.getMimeDecoder().decode(form.get("foto")));
        String address = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/WordsPlay/imagenes/" + name;
        answer(exchange, 200, address.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = folder.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (!Files.isRegularFile(file)) {
            answer(exchange, 404, "No existe".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        answer(exchange, 200, Files.readAllBytes(file));
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        UploadServer server = new UploadServer(port, Paths.get(args.length > 1 ? args[1] : "uploads"));
        System.out.println("Upload server: " + server.uploadUrl());
    }
}
