// Part of the tuozhe API server stand-in: one request's parameters (query string, form or
// multipart fields in one map), the user its token names, paging, and the reply envelope.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Req {
    public static final int PAGE_SIZE = 6;

    public final Map<String, String> params;
    /** Multipart file parts: field name to its bytes (params holds the file name). */
    public final Map<String, byte[]> files;
    public final Store store;

    public Req(Map<String, String> params, Map<String, byte[]> files, Store store) {
        this.params = params;
        this.files = files;
        this.store = store;
    }

    public String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    /** The user the token names, or null. */
    public JsonObject me() {
        return store.userByToken(p("token"));
    }

    public String myUid() {
        return Store.s(me(), "uid");
    }

    /** A non-empty token that names nobody: the session ended (code 10001 where callers handle it). */
    public boolean badToken() {
        return !p("token").isEmpty() && me() == null;
    }

    /** Keeps the file part field as the upload img/<name> (its own extension added), served at that address; returns that. */
    public String save(String field, String name) {
        String file = p(field);
        name = "img/" + name + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : "");
        store.upload(name, files.get(field));
        return name;
    }

    public int page() {
        try {
            return Math.max(1, Integer.parseInt(p("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The requested page (PAGE_SIZE rows) of rows, each turned into its reply form. */
    public JsonArray page(List<JsonObject> rows, Function<JsonObject, JsonObject> form) {
        return page(rows, form, PAGE_SIZE);
    }

    /** The requested page of size rows, for screens that page by another size. */
    public JsonArray page(List<JsonObject> rows, Function<JsonObject, JsonObject> form, int size) {
        int from = (page() - 1) * size;
        return all(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())), form);
    }

    public static JsonArray all(List<JsonObject> rows, Function<JsonObject, JsonObject> form) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(form.apply(row));
        return out;
    }

    /** Newest first by a numeric field. */
    public static List<JsonObject> newest(List<JsonObject> rows, final String key) {
        Collections.sort(rows, (a, b) -> Long.compare(num(b, key), num(a, key)));
        return rows;
    }

    public static long num(JsonObject row, String key) {
        try {
            return Long.parseLong(Store.s(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A new object from key/value pairs (values: String, Number, JsonElement). */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** Copies the named fields of a row, as strings ("" when absent). */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = row.get(k);
            o.add(k, e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    public static JsonObject reply(String code, String message, JsonElement data) {
        return obj("code", code, "message", message, "data", data);
    }

    public static JsonObject ok(JsonElement data) {
        return reply("1", "请求成功", data);
    }

    public static JsonObject ok(String message, JsonElement data) {
        return reply("1", message, data);
    }

    public static JsonObject fail(String message) {
        return reply("0", message, new JsonObject());
    }

    public static JsonObject expired() {
        return reply("10001", "登录已失效，请重新登录", new JsonObject());
    }
}
