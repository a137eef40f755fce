/*
 * Stand-in for the report server that DeleteReportService reports to; not part of the module.
 * Run: java stubs/ReportServer.java [port]   (port 8765 unless given, bound to 127.0.0.1)
 * It takes POST /report, prints each report on a line of its own, and answers 200 when the
 * report has a type and a guid, 400 otherwise.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReportServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/report", ReportServer::handle);
        server.start();
        System.out.println("report server on http://127.0.0.1:" + port + "/report");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(report);
            Map<String, String> fields = new HashMap<>();
            for (String pair : report.split("&")) {
                String[] keyValue = pair.split("=", 2);
                fields.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            boolean complete = !fields.getOrDefault("type", "").isEmpty()
                    && !fields.getOrDefault("guid", "").isEmpty();
            status = complete ? 200 : 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
