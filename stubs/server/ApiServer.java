// Stand-in for the tuozhe API server (https://host.example/v2/): a JDK HttpServer on 127.0.0.1
// that answers /v2/<Path> from the in-memory Store with {"code","message","data"}, and serves
// /img/<name>.png as small solid-colour PNGs (/img/<folder>/<any name> as the folder's one picture,
// an uploaded file as its bytes) and /video/<name> as stand-in video files, so every
// image and video URL in a reply stays on this machine, and the web pages the app opens in WebViews
// (share/..., agreements, designer sign-up) as plain HTML; Baidu's cloud search paths
// (CloudRoutes) are answered at their own paths, outside /v2/.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {
    public interface Handler {
        JsonObject handle(Req r);
    }

    /** One area's endpoints; it registers each with on(path, handler). */
    public interface Routes {
        void register(ApiServer server);
    }

    /** Every area. A new area is one class implementing Routes and one line here. */
    private static final Routes[] ROUTES = {
            new UserRoutes(),
            new HomeRoutes(),
            new DesignerRoutes(),
            new CaseRoutes(),
            new ForumRoutes(),
            new MessageRoutes(),
            new CourseRoutes(),
            new OrderRoutes(),
            new ShellRoutes(),
            new AccountRoutes(),
            new DetailRoutes(),
            new SearchRoutes(),
            new PayRoutes(),
            new CloudRoutes(),
    };

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Endpoints (e.g. Lists/lists) that answer 503 as a server that is down for them; empty unless a test fills it. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    private HttpServer http;

    public ApiServer() {
        for (Routes routes : ROUTES) routes.register(this);
    }

    public void on(String path, Handler handler) {
        if (handlers.put(path, handler) != null) throw new IllegalStateException("two handlers for " + path);
    }

    /** Listens on 127.0.0.1 at a free port; its threads are daemons, so they never hold the JVM. */
    public ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:port/ */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The address the app's UrlUtils.URL should hold: http://127.0.0.1:port/v2/ */
    public String api() {
        return base() + "v2/";
    }

    /** Answers one endpoint in-process, exactly as a request would be answered. */
    public JsonObject call(String path, Map<String, String> params) {
        Handler handler = handlers.get(path);
        if (handler == null) return Req.reply("0", "没有这个接口: " + path, new JsonObject());
        synchronized (store) {
            return expand(handler.handle(new Req(params, new HashMap<String, byte[]>(), store))).getAsJsonObject();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                String name = path.substring(5);
                byte[] upload = store.upload("img/" + name);
                send(ex, 200, "image/png", upload != null ? upload : png(name.contains("/") ? name.substring(0, name.indexOf('/')) : name));
                return;
            }
            if (path.startsWith("/video/")) {
                send(ex, 200, "video/mp4", video(path.substring(7)));
                return;
            }
            if (path.contains("/share/") || path.endsWith(".html")) {
                String html = page(path, ex.getRequestURI().getQuery());
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String endpoint = path.startsWith("/v2/") ? path.substring(4) : path;
            if (down.contains(endpoint)) {
                send(ex, 503, "text/plain", new byte[0]);
                return;
            }
            Handler handler = handlers.get(endpoint);
            JsonObject reply;
            if (handler == null) {
                reply = Req.reply("0", "没有这个接口: " + path, new JsonObject());
            } else {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                readBody(ex, params, files);
                synchronized (store) {
                    reply = expand(handler.handle(new Req(params, files, store))).getAsJsonObject();
                }
            }
            send(ex, handler == null ? 404 : 200, "application/json; charset=utf-8",
                    reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    Req.reply("0", "服务器错误: " + e, new JsonObject()).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The web pages the app opens in WebViews, as plain HTML from the store: share/<kind>/.../<id>
     * shows that row (banner, article, topic, inspiration, circle post, user_details/uid, details/<type>),
     * details_new/id/<id>.html and enterings/html/<id>.html a row of pages, and enter/index.html?type=
     * the designer sign-up page whose buttons the app's jsAndroid bridge binds; null when none.
     */
    private String page(String path, String query) {
        String[] parts = path.replace(".html", "").split("/");
        String id = parts[parts.length - 1], kind = parts[parts.length - 2];
        if (path.startsWith("/enter/")) {
            String type = query == null ? "" : query.replace("type=", "");
            return "<html><head><meta charset=\"utf-8\"><title>签约设计师</title></head><body><h3>"
                    + (type.equals("3") ? "您已是签约设计师" : type.equals("2") ? "入驻申请审核中" : "申请成为签约设计师")
                    + "</h3><button id=\"system\">企业/设计所入驻</button><button id=\"person\">个人设计师认证</button>"
                    + "<a id=\"signingDes\">《设计师入驻协议》</a></body></html>";
        }
        JsonObject row;
        synchronized (store) {
            if (kind.equals("uid")) row = store.user(id);
            else if (path.contains("/details/")) row = DetailRoutes.collectTarget(store, kind, id);
            else row = store.find(kind.equals("circle") ? "posts" : kind.equals("id") || kind.equals("html") ? "pages" : kind + "s", "id", id);
            if (row == null) return null;
            row = expand(row).getAsJsonObject();
        }
        String title = Store.s(row, "title").isEmpty() ? Store.s(row, "nick_name") : Store.s(row, "title");
        String picture = Store.s(row, "img").isEmpty() ? Store.s(row, "logo") : Store.s(row, "img");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + (picture.startsWith("http") ? "<img src=\"" + picture + "\">" : "")
                + "<div>" + Store.s(row, "intro") + Store.s(row, "content") + "</div></body></html>";
    }

    /** Relative names in the store (img/x.png, share/...) become full URLs at this server. */
    private JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), expand(f.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expand(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("img/") || s.startsWith("share/") || s.startsWith("video/")) return new JsonPrimitive(base() + s);
            if (s.contains("src=\"img/")) return new JsonPrimitive(s.replace("src=\"img/", "src=\"" + base() + "img/"));
        }
        return e.deepCopy();
    }

    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || out.size() == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(out.toByteArray(), StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // Latin-1 keeps one char per byte, so a file's bytes come back whole.
            String body = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attribute(head, "name");
                String file = attribute(head, "filename");
                if (name == null) continue;
                if (file != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    params.put(name, file);
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** A 64x64 PNG in one colour taken from the name's hash. */
    private synchronized byte[] png(String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = name.hashCode() & 0xFFFFFF;
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
            images.put(name, bytes);
        }
        return bytes;
    }

    /** A 32 KB stand-in for a video file, its bytes taken from the name. */
    private static byte[] video(String name) {
        byte[] bytes = new byte[32 * 1024];
        new Random(name.hashCode()).nextBytes(bytes);
        return bytes;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
