// Part of the shop backend stand-in (see ShopServer): the in-memory shop data, seeded from
// stubs/server/shop-data.json (or the file named by system property shop.data), plus login tokens,
// issued SMS codes, uploaded files and an access log. Calls change it holding its lock; find and where
// take the same lock, as a test reads it while the app's calls run.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** The whole data file: one key per collection (JsonArray) or setting (JsonObject). */
    public final JsonObject data;
    /** While true every API call answers HTTP 591. */
    public volatile boolean maintenance;
    /** token -> member id */
    public final Map<String, String> tokens = new HashMap<>();
    /** mobile -> last SMS code sent to it */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** "/img/upload/..." path -> uploaded bytes (served by ShopServer) */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** "METHOD /path?query" of each request, as a server's access log keeps it; added by ShopServer.serve
     *  before any route runs, so outside the store's lock, hence a list synchronized on its own */
    public final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());

    private final SecureRandom random = new SecureRandom();

    public Store(JsonObject data) {
        this.data = data;
    }

    public static Store load() throws IOException {
        String path = System.getProperty("shop.data", "stubs/server/shop-data.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The collection under key (created empty if the data file has none). */
    public JsonArray list(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The object under key (created empty if the data file has none). */
    public JsonObject obj(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonObject());
        }
        return data.getAsJsonObject(key);
    }

    /** First record of the collection whose field (compared as text) equals value, or null. */
    public synchronized JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** All records of the collection whose field (compared as text) equals value (same objects). */
    public synchronized JsonArray where(String key, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(key)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** One more than the largest numeric value of field in the collection. */
    public String nextId(String key, String field) {
        long max = 0;
        for (JsonElement e : list(key)) {
            try {
                max = Math.max(max, Long.parseLong(e.getAsJsonObject().get(field).getAsString()));
            } catch (RuntimeException notNumeric) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    public JsonObject member(String id) {
        return find("members", "id", id);
    }

    public JsonObject memberByMobile(String mobile) {
        return find("members", "mobile", mobile);
    }

    public JsonObject memberByToken(String token) {
        return token == null ? null : member(tokens.get(token));
    }

    public JsonObject product(String productId) {
        return find("products", "productId", productId);
    }

    public String issueToken(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member.get("id").getAsString());
        return token;
    }

    /** Logs the member out everywhere their token is used. */
    public void dropTokens(String memberId) {
        tokens.values().removeIf(memberId::equals);
    }

    /** Issues a 6-digit code for mobile and "sends" it (logged as an SMS gateway would). */
    public String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[SMS] to " + mobile + ": your code is " + code);
        return code;
    }

    public boolean checkSms(String mobile, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    /** Keeps an uploaded file; returns its server path (/img/upload/...). */
    public String saveUpload(String fileName, byte[] bytes) {
        String path = "/img/upload/" + (uploads.size() + 1) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, bytes);
        return path;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
