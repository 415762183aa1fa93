/*
 * Stand-in for the ad SDK's ad server (an ad service, not rebuilt). HTTP on 127.0.0.1 at a free port; the SDK
 * finds it through the system property mobilead.server.url ("http://127.0.0.1:PORT", ApiConstants).
 *   POST /ad/list    form parameters of an ad request: answers {"code":1,"msg":"ok","data":[...]} with one ad per
 *                    requested ad (the form value "count", default 1) in the ad model's JSON, ids made from the
 *                    request's position ("positionId") and a running number
 *   POST /ad/detail  answers {"code":1,"msg":"ok","data":{...}} with the ad of the form value "adId"
 *   GET  /material/NAME  the material NAME: its bytes are the UTF-8 text of NAME
 * Every request is kept in received (method, path and body).
 */
package standin.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServer {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextAd = new AtomicInteger(1);
    private final HttpServer server;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        received.add(exchange.getRequestMethod() + " " + path + " " + body);
        Map<String, String> form = parseForm(body);
        byte[] answer;
        int status = 200;
        try {
            if (path.equals("/ad/list")) {
                JSONArray ads = new JSONArray();
                int count = Math.max(1, parseInt(form.get("count")));
                for (int i = 0; i < count; i++) {
                    ads.put(ad(form.get("positionId") + "-" + nextAd.getAndIncrement()));
                }
                answer = new JSONObject().put("code", 1).put("msg", "ok").put("data", ads).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/ad/detail")) {
                answer = new JSONObject().put("code", 1).put("msg", "ok").put("data", ad(form.get("adId"))).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/material/")) {
                answer = path.substring("/material/".length()).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                answer = new byte[0];
            }
        } catch (JSONException e) {
            status = 500;
            answer = new byte[0];
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject ad(String adId) throws JSONException {
        String picture = url() + "/material/" + adId + ".png";
        return new JSONObject().put("adId", adId).put("title", "Ad " + adId).put("imageUrl", picture).put("iconUrl", picture)
                .put("image", new JSONObject().put("url", picture));
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
