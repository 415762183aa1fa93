/*
 * Stand-in for the app's report server (analytics uploads), which can't be had. HTTP on 127.0.0.1 at a free
 * port; the app finds it through the system property report.server ("127.0.0.1:PORT", ConfigStore).
 *   POST /report  a gzip-compressed report: it is unpacked and kept (with the request's query) in received,
 *                 and answered 200 {"code":200,"count":N} with the number of reports kept so far; a body that
 *                 is not gzip is refused with 400.
 */
package standin.report;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class ReportServer {

    public static class Report {
        public final String query;
        public final String body;

        Report(String query, String body) {
            this.query = query;
            this.body = body;
        }
    }

    public final List<Report> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", this::handle);
        server.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        int status;
        String answer;
        try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(raw))) {
            received.add(new Report(exchange.getRequestURI().getQuery(), new String(gzip.readAllBytes(), StandardCharsets.UTF_8)));
            status = 200;
            answer = "{\"code\":200,\"count\":" + received.size() + "}";
        } catch (IOException e) {
            status = 400;
            answer = "{\"code\":400}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
