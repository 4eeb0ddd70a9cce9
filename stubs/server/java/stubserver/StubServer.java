package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1, that answers every InstallmentApi call.
 * <ul>
 * <li>{@code POST|GET /api/<methodName>}: parameters from the query string, a form body, a JSON
 * body or a multipart body; the answer is {@code {"code":0,"message":"...","data":...}} with
 * HTTP 200, business errors carry a non-zero code. The session is the {@code ticket} header
 * (set on login/registration, echoed back by the app).</li>
 * <li>{@code GET /img/<name>.png}: a small solid PNG placeholder, colour taken from the name.</li>
 * <li>any other GET: a short HTML page showing its route (for the H5 routes the app opens; see
 * MiscApi.page).</li>
 * </ul>
 * Catalogue data comes from stubs/server/catalogue.json (system property
 * {@code stubserver.catalogue} overrides the path); all other data lives in memory only.
 */
public class StubServer {

    /** One API method: reads the request, returns the result bean as JSON (or a scalar). */
    public interface Handler {
        Object handle(Req r) throws ApiError;
    }

    private final int requestedPort;
    private final State state;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, Map<String, String>> aliases = new HashMap<String, Map<String, String>>();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(int port) {
        this.requestedPort = port;
        this.state = new State(Catalogue.load());
        UserApi.register(this, state);
        CatalogueApi.register(this, state);
        OrderApi.register(this, state);
        CreditApi.register(this, state);
        CreditApi.registerCertification(this, state);
        RechargeApi.register(this, state);
        MiscApi.register(this, state);
    }

    /**
     * Registers a method. params lists its parameters in the app's order, each as "name" or as
     * "wireName=name" where the app sends a parameter under another name than the one the handler
     * reads.
     */
    void on(String method, String params, Handler handler) {
        if (handlers.put(method, handler) != null) {
            throw new IllegalStateException("two handlers for " + method);
        }
        Map<String, String> renames = new LinkedHashMap<String, String>();
        for (String p : params.split(",")) {
            String[] kv = p.trim().split("=");
            if (kv.length == 2) {
                renames.put(kv[0].trim(), kv[1].trim());
            }
        }
        aliases.put(method, renames);
    }

    public StubServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + requestedPort, e);
        }
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT without a trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The in-memory state, for callers that run the server in-process. */
    public State getState() {
        return state;
    }

    /** The last SMS code "sent" to this mobile (also printed on System.out), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (state) {
            State.Sms sms = state.sms.get(mobile);
            return sms == null ? null : sms.code;
        }
    }

    /** Names of the API methods answered. */
    public TreeSet<String> methods() {
        return new TreeSet<String>(handlers.keySet());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                serveApi(ex, path.substring(5));
            } else if (path.startsWith("/img/")) {
                serveImage(ex, path.substring(5));
            } else {
                String html = MiscApi.page(path, ex.getRequestURI().getQuery());
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String method) throws IOException {
        Handler handler = handlers.get(method);
        if (handler == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no such method: " + method).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req req = new Req(method, ex, readAll(ex.getRequestBody()), state);
        Map<String, String> renames = aliases.get(method);
        if (!renames.isEmpty()) {
            Map<String, String> sent = new LinkedHashMap<String, String>(req.params);
            req.params.keySet().removeAll(renames.keySet());
            for (Map.Entry<String, String> a : renames.entrySet()) {
                if (sent.containsKey(a.getKey())) {
                    req.params.put(a.getValue(), sent.get(a.getKey()));
                }
            }
        }
        JSONObject envelope = new JSONObject(true);
        synchronized (state) {
            try {
                Object data = handler.handle(req);
                envelope.put("code", 0);
                envelope.put("message", "success");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("message", e.getMessage());
                envelope.put("data", e.data);
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.put("code", 500);
                envelope.put("message", "服务器异常: " + e);
                envelope.put("data", null);
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        absolutise(envelope, "http://" + (host == null ? "127.0.0.1:" + getPort() : host));
        if (req.newTicket != null) {
            ex.getResponseHeaders().set("ticket", req.newTicket);
        }
        byte[] body = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    /** Image and page paths in results are kept relative ("/img/x.png"); this puts the server in front. */
    private static void absolutise(Object node, String base) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
                Object v = e.getValue();
                if (local(v)) {
                    e.setValue(absolute((String) v, base));
                } else {
                    absolutise(v, base);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.size(); i++) {
                Object v = a.get(i);
                if (local(v)) {
                    a.set(i, absolute((String) v, base));
                } else {
                    absolutise(v, base);
                }
            }
        }
    }

    private static boolean local(Object v) {
        return v instanceof String && (((String) v).startsWith("/img/") || ((String) v).startsWith("/page/")
                || ((String) v).startsWith("[/img/"));
    }

    /** "/img/a.png" or a bracketed list "[/img/a.png,/img/b.png]" with the server in front of each path. */
    private static String absolute(String v, String base) {
        if (v.startsWith("[")) {
            return v.replace("[/img/", "[" + base + "/img/").replace(",/img/", "," + base + "/img/");
        }
        return base + v;
    }

    private static final Pattern SIZE = Pattern.compile("w/(\\d+)/h/(\\d+)");

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] uploaded;
        synchronized (state) {
            uploaded = state.uploads.get(name);
        }
        if (uploaded != null) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", uploaded);
            return;
        }
        int w = 200;
        int h = 200;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            Matcher m = SIZE.matcher(query);
            if (m.find()) {
                w = Math.max(1, Math.min(800, Integer.parseInt(m.group(1))));
                h = Math.max(1, Math.min(800, Integer.parseInt(m.group(2))));
            }
        }
        send(ex, 200, "image/png", Png.solid(w, h, Png.colourOf(name)));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.flush();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = new StubServer(port).start();
        System.out.println(s.getPort());
        System.out.println("stand-in backend on " + s.getBaseUrl() + " (" + s.handlers.size() + " API methods)");
    }
}
