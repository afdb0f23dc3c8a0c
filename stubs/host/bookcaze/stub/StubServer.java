/*
 * Stand-in for the app's servers (every *.example host): one small HTTP server on port 80 and
 * HTTPS server on port 443 of a loopback address, answering from data kept under stubs/data.
 * The hosts file made by the build points the app's host names at it; its certificate is signed
 * by the CA that the app pins (res/raw/gdig2_bundle). Each area registers its endpoints in its
 * own *Endpoints class.
 */
package bookcaze.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One endpoint: answers a request. */
    public interface Endpoint {
        void handle(Request request) throws IOException;
    }

    private static final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;

    private StubServer() {
    }

    /** Serves path (the URL path without its query) with endpoint, on every host. */
    public static void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The folder of the stand-in server's data. */
    public static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/data"));
    }

    /** A JSON file of the data folder (path relative to it). */
    static JsonElement readJson(String path) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir(), path).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts both servers once per process, with every area's endpoints. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        StartEndpoints.register();
        ShelfEndpoints.register();
        PreviewEndpoints.register();
        ReaderEndpoints.register();
        InkEndpoints.register();
        AudioEndpoints.register();
        MessageEndpoints.register();
        SmallScreenEndpoints.register();
        MagazineEndpoints.register();

        String ip = System.getProperty("stub.ip", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", StubServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    private static SSLContext serverContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("stubs/server/server.jks")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Endpoint endpoint = routes.get(request.path);
            // a route ending in "/" serves every path under it (ids in the path)
            for (String p = request.path; endpoint == null && p.lastIndexOf('/') > 0; ) {
                p = p.substring(0, p.lastIndexOf('/'));
                endpoint = routes.get(p + "/");
            }
            if (endpoint == null) {
                request.reply(404, "text/plain", ("no stand-in for " + request.path).getBytes("UTF-8"));
            } else {
                endpoint.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = String.valueOf(e).getBytes("UTF-8");
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }
}
