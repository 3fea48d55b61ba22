// Stand-in for the shop's backend server: a small HTTP server on loopback that answers the app's
// API paths (APIContacts.baseUrl + "/path") from an in-memory Store, in the envelope that
// http/HttpResponseParser reads. Endpoints live in the *Api classes, each registering its routes.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ShopServer {
    /** Header names the app sends (BaseApplication.authorizationHeader / sidHeader). */
    public static final String AUTH_HEADER = "Authorization";
    public static final String SID_HEADER = "sid";
    /** HTTP status of every API call while Store.maintenance is on. */
    public static final int MAINTENANCE_STATUS = 591;

    /** One endpoint: returns a JsonObject whose fields are merged into the envelope, any other
     *  value (converted by gson) as "data", or null for the bare envelope. */
    public interface Route {
        Object handle(Request request);
    }

    /** Thrown by a route: success "false" with this message as _ERROR_MESSAGE_. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    private static class Entry {
        final boolean needsAuth;
        final Route route;

        Entry(boolean needsAuth, Route route) {
            this.needsAuth = needsAuth;
            this.route = route;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ShopServer running;

    public final Store store;
    private final Map<String, Entry> routes = new HashMap<>();
    private HttpServer http;

    public ShopServer(Store store) {
        this.store = store;
        // Endpoints: one line per Api class (UserApi, MallApi, CommodityApi, OrderApi ... go here).
        StartApi.register(this);
        CatalogApi.register(this);
        AccountApi.register(this);
        MessageApi.register(this);
        MemberApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
    }

    public void register(String path, boolean needsAuth, Route route) {
        routes.put(path, new Entry(needsAuth, route));
    }

    /** Starts a server with a freshly loaded store on 127.0.0.1 (0 = free port); returns the port.
     *  A server started before is stopped. */
    public static synchronized int start(int port) throws IOException {
        stop();
        ShopServer server = new ShopServer(Store.load());
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        running = server;
        return server.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The store of the running server (tests use it to set state, e.g. maintenance). */
    public static Store store() {
        return running.store;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server on http://127.0.0.1:" + port);
    }

    // ---- helpers for routes ----

    public static JsonObject data(Object data) {
        JsonObject out = new JsonObject();
        out.add("data", GSON.toJsonTree(data));
        return out;
    }

    public static JsonObject rows(JsonArray rows) {
        JsonObject out = new JsonObject();
        out.add("rows", rows);
        out.addProperty("total", rows.size());
        return out;
    }

    /** One page (params page, 1-based, and rows = page size; defaults 1 and 10) of all, total = all. */
    public static JsonObject page(JsonArray all, Request request) {
        int size = Math.max(1, request.intParam("rows", 10));
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            rows.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("rows", rows);
        out.addProperty("total", all.size());
        return out;
    }

    // ---- serving ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            store.accessLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            String path = exchange.getRequestURI().getPath();
            Entry entry = routes.get(path);
            if (entry != null) {
                serveRoute(exchange, entry);
            } else if (path.equals("/emergency_note.json")) {
                send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(store.obj("emergencyNote")));
            } else if (path.startsWith("/h5/") && path.endsWith(".html")) {
                String page = h5(path.substring(4, path.length() - 5));
                send(exchange, page == null ? 404 : 200, "text/html; charset=UTF-8", page == null ? "" : page);
            } else if (path.startsWith("/img/")) {
                byte[] upload = store.uploads.get(path);
                sendBytes(exchange, 200, "image/png", upload != null ? upload : placeholderPng(path));
            } else if (path.equals(store.obj("appVersion").get("link").getAsString())) {
                sendBytes(exchange, 200, "application/vnd.android.package-archive", placeholderApk(path));
            } else {
                System.out.println("[shop] no route: " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, "application/json; charset=UTF-8",
                        "{\"success\":\"false\",\"_ERROR_MESSAGE_\":\"no such path: " + path + "\"}");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void serveRoute(HttpExchange exchange, Entry entry) throws IOException {
        Request request = new Request(exchange, store);
        JsonObject out = new JsonObject();
        if (store.maintenance) {
            out.addProperty("success", "false");
            out.addProperty("_ERROR_MESSAGE_", "系统维护中");
            send(exchange, MAINTENANCE_STATUS, "application/json; charset=UTF-8", GSON.toJson(out));
            return;
        }
        if (entry.needsAuth && request.member() == null) {
            out.addProperty("success", "false");
            out.addProperty("_AUTH_PASSED_", "false");
            out.addProperty("_ERROR_MESSAGE_", "登录信息过期，请重新登录");
        } else {
            out.addProperty("success", "true");
            out.addProperty("_AUTH_PASSED_", "true");
            out.addProperty("_ERROR_MESSAGE_", "");
            try {
                Object result;
                synchronized (store) {
                    result = entry.route.handle(request);
                }
                if (result != null) {
                    JsonElement tree = result instanceof JsonElement
                            ? ((JsonElement) result).deepCopy() : GSON.toJsonTree(result);
                    tree = absolute(tree, request.baseUrl());
                    if (tree.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> field : tree.getAsJsonObject().entrySet()) {
                            out.add(field.getKey(), field.getValue());
                        }
                    } else {
                        out.add("data", tree);
                    }
                }
            } catch (Fail fail) {
                out.addProperty("success", "false");
                out.addProperty("_ERROR_MESSAGE_", fail.getMessage());
            }
        }
        send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(out));
    }

    /** Server paths (/img/, /h5/, /download/) in the data become absolute URLs of this server. */
    private static JsonElement absolute(JsonElement e, String baseUrl) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(absolute(field.getValue(), baseUrl));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), baseUrl));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/h5/") || s.startsWith("/download/")) {
                return new JsonPrimitive(baseUrl + s);
            }
        }
        return e;
    }

    /** The H5 page of this name: an entry of h5Pages, or product-<productId>. */
    private String h5(String name) {
        String title;
        String body;
        JsonObject page = store.obj("h5Pages").getAsJsonObject(name);
        JsonObject product = name.startsWith("product-") ? store.product(name.substring(8)) : null;
        if (page != null) {
            title = page.get("title").getAsString();
            body = "<p>" + page.get("body").getAsString() + "</p>";
        } else if (product != null) {
            title = product.get("productName").getAsString();
            StringBuilder html = new StringBuilder("<p>" + product.get("description").getAsString() + "</p>");
            for (JsonElement picture : product.getAsJsonArray("pictures")) {
                html.append("<img style=\"width:100%\" src=\"").append(picture.getAsString()).append("\">");
            }
            body = html.toString();
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** A solid square whose colour comes from the path, so pictures tell apart. */
    private static byte[] placeholderPng(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The update's package: a plain placeholder, a zip that holds a note of what it stands for. */
    private static byte[] placeholderApk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("PLACEHOLDER.txt"));
            zip.write(("Placeholder of the shop server stand-in for " + path + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        sendBytes(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
