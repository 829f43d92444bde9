// Stand-in servers for the app's backend and the fixed hosts it names (none of them is reachable
// here). One in-process server on 127.0.0.1: HTTPS on 8443 (api.example, static.example,
// pub.server.example) and 443 (open.neis.go.kr, openapi.naver.com, the two collector hosts), HTTP
// on 80 (pub.mealservice.example). The hosts file stubs/hosts and the trust store made by the build
// point the JVM's names and TLS at it. State is in memory; start data comes from the data folder
// (system property stubserver.data, default stubs/data).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** The areas, one line each. */
    private static final List<Supplier<Routes>> AREAS = List.of(
            LaunchRoutes::new,
            SchoolRoutes::new,
            NeisRoutes::new,
            HomeRoutes::new,
            PushRoutes::new,
            MemberRoutes::new,
            SettingsRoutes::new,
            MealRoutes::new,
            TimetableRoutes::new,
            CalendarRoutes::new,
            CommunityRoutes::new,
            ChannelRoutes::new);

    final File dataDir;
    private final Map<Class<?>, Routes> areas = new LinkedHashMap<>();
    private final Map<String, Routes.Handler> routes = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;
    private FileChannel lockChannel;
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastDone = System.nanoTime();

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the servers with the data folder named by stubserver.data (default stubs/data). */
    public static StubServer start() throws IOException {
        return start(new File(System.getProperty("stubserver.data", "stubs/data")));
    }

    public static StubServer start(File dataDir) throws IOException {
        StubServer s = new StubServer(dataDir);
        for (Supplier<Routes> make : AREAS) {
            Routes area = make.get();
            area.server = s;
            s.areas.put(area.getClass(), area);
        }
        for (Routes area : s.areas.values()) {
            try {
                area.load();
            } catch (Exception e) {
                throw new IOException("stubserver: start data of " + area.getClass().getSimpleName(), e);
            }
            area.routes();
        }
        // One server per machine at a time: runs in other checkouts wait for the ports.
        s.lockChannel = FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "stubserver.lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        s.lockChannel.lock();
        try {
            s.listen();
        } catch (IOException | RuntimeException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
        try {
            lockChannel.close();
        } catch (IOException ignored) {
            // the lock goes with the channel
        }
    }

    /** An area, to seed or read its state. */
    public <T extends Routes> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** "host path" of every request so far, in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** True when no request is being answered and none ended in the last ms milliseconds. */
    public boolean quietFor(long ms) {
        return inFlight.get() == 0 && System.nanoTime() - lastDone >= ms * 1_000_000L;
    }

    void route(String host, String path, Routes.Handler handler) {
        // The area listed first keeps a path that two areas answer.
        if (routes.putIfAbsent(host == null ? path : host + path, handler) != null) {
            System.err.println("stubserver: two areas answer " + (host == null ? "" : host) + path + "; the first listed keeps it");
        }
    }

    private void listen() throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        SSLContext tls = tls();
        InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        for (int port : new int[] {8443, 443, 80}) {
            HttpServer server = port == 80 ? HttpServer.create() : HttpsServer.create();
            if (server instanceof HttpsServer) {
                ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(tls));
            }
            for (int wait = 0; ; wait++) {
                try {
                    server.bind(new InetSocketAddress(local, port), 50);
                    break;
                } catch (BindException e) {
                    if (wait == 60) {
                        throw e; // a server of an older build elsewhere that does not take the lock
                    }
                    sleep(500);
                }
            }
            server.createContext("/", this::exchange);
            server.setExecutor(executor);
            server.start();
            servers.add(server);
        }
    }

    private static void sleep(long ms) throws IOException {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The key pair the build made with keytool (target/stubserver/server.p12). */
    private static SSLContext tls() throws IOException {
        try {
            String password = System.getProperty("stubserver.keystorePassword", "changeit");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stubserver/server.p12"))) {
                keys.load(in, password.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS sets up its EC groups once, through the first provider of "EC"; under
            // Robolectric that is Conscrypt, which rejects some of them. Set them up without it.
            Provider[] providers = Security.getProviders();
            for (Provider p : providers) {
                if (p.getName().startsWith("Conscrypt")) {
                    Security.removeProvider(p.getName());
                }
            }
            try {
                context.createSSLEngine();
            } finally {
                for (int i = 0; i < providers.length; i++) {
                    if (providers[i].getName().startsWith("Conscrypt")) {
                        Security.insertProviderAt(providers[i], i + 1);
                    }
                }
            }
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try (ex) {
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            String host = headers.getOrDefault("host", "");
            if (host.lastIndexOf(':') > host.lastIndexOf(']')) {
                host = host.substring(0, host.lastIndexOf(':'));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Request request = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), headers, body);
            calls.add(host + request.path);
            Object answer;
            try {
                answer = dispatch(request);
            } catch (Exception e) {
                e.printStackTrace();
                answer = Response.status(500, String.valueOf(e));
            }
            Response r = answer instanceof Response ? (Response) answer
                    : answer == null ? Response.status(404, "no route for " + host + request.path)
                    : answer instanceof JSONObject || answer instanceof JSONArray
                    ? new Response(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8))
                    : new Response(200, "text/plain; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            if (r.status == 404) {
                System.err.println("stubserver: 404 " + request.method + " " + host + request.path);
            }
            ex.getResponseHeaders().set("Content-Type", r.contentType);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body);
            }
        } finally {
            lastDone = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    /** One request at a time, so the areas need no locking of their own. */
    private synchronized Object dispatch(Request request) throws Exception {
        Routes.Handler h = routes.get(request.host + request.path);
        if (h == null) {
            h = routes.get(request.path);
        }
        if (h != null) {
            return h.handle(request);
        }
        // the images and pages that the code and the data name on the static hosts
        File file = new File(dataDir, "static" + request.path);
        return file.isFile() ? new Response(200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath())) : null;
    }
}
