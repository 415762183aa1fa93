/*
 * Stand-in for the HTTP DNS service's servers (config sync and DNS), which can't be had. HTTPS on 127.0.0.1
 * at a free port, with a self-signed certificate for 127.0.0.1 that the JDK's keytool makes at start.
 *   GET /config  the config-sync answer {code, dataVersion, data:[{whiteList, cacheTime, token:{httpsIps}}]}:
 *                the hosts it holds records for as the white list, its own address as the DNS server.
 *   GET /dns?host=H  {host, ttl, ips} from its records (no IPs for a host it holds none for).
 * It keeps the path of each request it gets. clientSocketFactory() trusts its certificate.
 */
package standin.httpdns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpDnsServer {
    private static final char[] PASSWORD = "standin".toCharArray();

    private final Map<String, String[]> records;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger dataVersion = new AtomicInteger();
    private final HttpsServer server;
    private final SSLContext clientContext;

    public HttpDnsServer(Map<String, String[]> records) throws Exception {
        this.records = records;
        KeyStore keyStore = makeKeyStore();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        Certificate certificate = keyStore.getCertificate("standin");
        trusted.setCertificateEntry("standin", certificate);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this::handle);
        server.start();
    }

    private static KeyStore keyStore;

    /** One certificate for all the servers of a run. */
    private static synchronized KeyStore makeKeyStore() throws Exception {
        if (keyStore != null) {
            return keyStore;
        }
        File file = File.createTempFile("standin", ".p12");
        file.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        file.delete();
        keyStore = store;
        return store;
    }

    /** host:port of this server. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public SSLSocketFactory clientSocketFactory() {
        return clientContext.getSocketFactory();
    }

    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            if (path.equals("/config")) {
                JSONObject token = new JSONObject().put("httpsIps", address());
                JSONObject data = new JSONObject()
                        .put("whiteList", new JSONArray(records.keySet()))
                        .put("cacheTime", 600)
                        .put("token", token);
                answer.put("code", 0).put("dataVersion", String.valueOf(dataVersion.incrementAndGet()))
                        .put("data", new JSONArray().put(data));
            } else if (path.equals("/dns")) {
                String host = queryParam(exchange.getRequestURI().getRawQuery(), "host");
                String[] ips = host == null ? null : records.get(host);
                answer.put("host", host == null ? "" : host).put("ttl", 600)
                        .put("ips", new JSONArray(ips == null ? new String[0] : ips));
            } else {
                status = 404;
            }
        } catch (Exception e) {
            status = 500;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String queryParam(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
