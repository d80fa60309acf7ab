/*
 * Stand-in shop server, not part of the app: answers the paths the app calls under
 * https://shop.example and https://mall-server.example (see stub.HostSetting) on 127.0.0.1, with
 * state kept in memory and seeded from stubs/server/seed.json. Each area (AccountApi, ShopApi,
 * UtilityApi, ...) registers its own paths. One port serves both: a small front reads each new
 * connection's request head and joins it to the JDK HTTP server, or, for a WebSocket upgrade
 * (the chat's /ws), to the WebSocket server an area named with routeUpgrades.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ShopServer {

    /** One path's work; returns a Map/JsonElement (sent as JSON) or a Raw body. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by handlers: answered as {"error":code,"message":message}. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON reply (images, attachments). */
    public static final class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** An uploaded file of a multipart body. */
    public static final class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: query and body parameters merged, uploaded files, headers. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Upload> files = new HashMap<>();
        private final Headers headers;

        Req(String method, String path, Headers headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, or a Fail with message when it is missing or empty. */
        public String need(String name, String message) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw fail(message);
            }
            return v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    public final Data data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final ExecutorService pipes = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server-pipe");
        t.setDaemon(true);
        return t;
    });
    private final List<Runnable> stops = new ArrayList<>();
    private volatile int upgradePort;

    private ShopServer(int port, Data data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts a server with fresh state from the seed file; port 0 takes any free port. */
    public static ShopServer start(int port) {
        try {
            ShopServer server = new ShopServer(port, Data.load());
            registerAreas(server);
            server.http.start();
            server.pipes.execute(server::accept);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    /** Registers every area's paths (some draw their pictures with AWT, without a display). */
    private static void registerAreas(ShopServer server) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        AccountApi.register(server);
        ShopApi.register(server);
        UtilityApi.register(server);
        OrdersApi.register(server);
        WriteoffApi.register(server);
        StatsApi.register(server);
        MembersApi.register(server);
        HomeApi.register(server);
        ChatApi.register(server);
        GoodsApi.register(server);
    }

    public int port() {
        return front.getLocalPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        stops.forEach(Runnable::run);
        http.stop(0);
        executor.shutdownNow();
        pipes.shutdownNow();
    }

    /** Sends WebSocket upgrade requests to the WebSocket server on this local port; stop runs at stop(). */
    public void routeUpgrades(int port, Runnable stop) {
        upgradePort = port;
        stops.add(stop);
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pipes.execute(() -> route(client));
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    /** Reads the request head, then joins the connection to the HTTP or the WebSocket server. */
    private void route(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, end = 0; end < 4 && (b = in.read()) >= 0; head.write(b)) {
                end = b == "\r\n\r\n".charAt(end) ? end + 1 : b == '\r' ? 1 : 0;
            }
            boolean upgrade = upgradePort > 0 && head.toString("ISO-8859-1").toLowerCase().contains("\nupgrade: websocket");
            try (Socket back = new Socket(InetAddress.getByName("127.0.0.1"), upgrade ? upgradePort : http.getAddress().getPort())) {
                c.setTcpNoDelay(true);
                back.setTcpNoDelay(true);
                back.getOutputStream().write(head.toByteArray());
                pipes.execute(() -> pipe(back, c));
                pipe(c, back);
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** Copies from one socket to the other until either closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void get(String path, Handler handler) {
        routes.put("GET " + path, handler);
    }

    public void post(String path, Handler handler) {
        routes.put("POST " + path, handler);
    }

    /** Handles every GET path starting with prefix (which ends in "/"). */
    public void getPrefix(String prefix, Handler handler) {
        prefixRoutes.put("GET " + prefix, handler);
    }

    public static Fail fail(String message) {
        return new Fail(-1, message);
    }

    public static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** A success reply: {"error":0, k1:v1, ...}. */
    public static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("error", 0);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** One page of items, by the request's page (from 1) and pagesize (default 10). */
    public static JsonArray page(List<? extends JsonElement> all, Req req) {
        int size = Math.max(1, req.intParam("pagesize", 10));
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A string member of a seed object, or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** The object of the list whose "id" member is id, or null. */
    public static JsonObject byId(Iterable<? extends JsonElement> list, String id) {
        for (JsonElement e : list) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when keyword is empty or text contains it (case ignored). */
    public static boolean contains(String text, String keyword) {
        return keyword == null || keyword.trim().isEmpty()
                || (text != null && text.toLowerCase().contains(keyword.trim().toLowerCase()));
    }

    /** A time (epoch seconds) as the app reads times: yyyy-MM-dd HH:mm:ss. */
    public static String dateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** The local day of a time (epoch seconds). */
    public static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static String now() {
        return dateTime(System.currentTimeMillis() / 1000);
    }

    /** An amount with two decimals. */
    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** A PNG of the picture. */
    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        String path = ex.getRequestURI().getPath();
        try {
            Req req = new Req(ex.getRequestMethod(), path, ex.getRequestHeaders());
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            readBody(ex, req);
            Handler handler = routes.get(req.method + " " + path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if ((req.method + " " + path).startsWith(e.getKey())) {
                        handler = e.getValue();
                    }
                }
            }
            if (handler == null) {
                status = 404;
                result = new Fail(-1, "no such path: " + req.method + " " + path);
            } else {
                synchronized (data) {
                    result = handler.handle(req);
                }
            }
        } catch (Fail f) {
            result = f;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = new Fail(-1, "server error: " + e);
        }
        if (result instanceof Fail) {
            Fail f = (Fail) result;
            status = f.code == 404 ? 404 : status;
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> error " + f.code + " " + f.getMessage());
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("error", f.code);
            map.put("message", f.getMessage());
            result = map;
        }
        byte[] body;
        String type;
        if (result instanceof Raw) {
            body = ((Raw) result).body;
            type = ((Raw) result).type;
        } else {
            body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
        }
        byte[] body = buf.toByteArray();
        String type = req.header("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), req);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Parts with a filename go to req.files, the others to req.params. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2;
            int headEnd = s.indexOf("\r\n\r\n", start);
            int next = s.indexOf("\r\n" + delim, headEnd);
            if (start < 2 || headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(s.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher name = NAME.matcher(head);
            Matcher file = FILENAME.matcher(head);
            if (name.find()) {
                if (file.find()) {
                    req.files.put(name.group(1), new Upload(file.group(1), content));
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8600);
        System.out.println(server.url());
        Thread.currentThread().join();
    }
}
