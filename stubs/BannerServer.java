// Stand-in for the remote banner server that the strings url_immagine and url_immagine_it name,
// which cannot be had here. Run from the project's root: java stubs/BannerServer.java [port]
// (8085 by default, the port those strings use).
// GET /banner and GET /banner_it answer {"objects": [image URLs]}, listing the files in
// stubs/banner/ and stubs/banner_it/ as they are at that moment; GET /banner/NAME and
// GET /banner_it/NAME serve those files.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BannerServer {

    static final Path ROOT = Path.of("stubs");
    static final List<String> LISTS = List.of("banner", "banner_it");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BannerServer::answer);
        server.start();
        System.out.println("Banner server on http://localhost:" + port + "/banner and /banner_it");
    }

    static void answer(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
        byte[] body = null;
        String type = "image/png";
        if (LISTS.contains(parts[0]) && parts.length == 1) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + parts[0] + "/";
            try (Stream<Path> files = Files.list(ROOT.resolve(parts[0]))) {
                body = files.filter(Files::isRegularFile).map(f -> "\"" + base + f.getFileName() + "\"").sorted()
                        .collect(Collectors.joining(", ", "{\"objects\": [", "]}")).getBytes(StandardCharsets.UTF_8);
            }
            type = "application/json";
        } else if (LISTS.contains(parts[0]) && parts.length == 2 && Files.isRegularFile(ROOT.resolve(parts[0]).resolve(parts[1]))) {
            body = Files.readAllBytes(ROOT.resolve(parts[0]).resolve(parts[1]));
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
