// Stand-in for the tuozhe API server's database: the seed (server/seed.json, read with Gson from
// the classpath) held in memory as JSON rows; endpoints read and change it, reset() reloads it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private JsonObject db;
    /** The last SMS code sent to each phone (Login/alidayu_sms); a test reads it from here. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files by their name (img/...). */
    private final Map<String, byte[]> uploads = new HashMap<>();

    public Store() {
        reset();
    }

    public synchronized void reset() {
        InputStream in = Store.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IllegalStateException("server/seed.json is not on the classpath");
        db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        smsCodes.clear();
        uploads.clear();
        DetailRoutes.countComments(this);
    }

    public synchronized void upload(String name, byte[] bytes) {
        uploads.put(name, bytes);
    }

    /** An uploaded file's bytes by its name (img/...), or null. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The live rows of a table (changes to them change the store). */
    public synchronized List<JsonObject> all(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** Rows whose fields equal the given key/value pairs. */
    public synchronized List<JsonObject> match(String table, String... keyValues) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : all(table)) {
            boolean ok = true;
            for (int i = 0; i < keyValues.length; i += 2) ok &= s(row, keyValues[i]).equals(keyValues[i + 1]);
            if (ok) rows.add(row);
        }
        return rows;
    }

    /** The first row whose key equals value; null for an empty value. */
    public synchronized JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = value.isEmpty() ? new ArrayList<JsonObject>() : match(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public synchronized void remove(String table, JsonObject row) {
        table(table).remove(row);
    }

    /** One past the largest numeric value of key in the table. */
    public synchronized String nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : all(table)) max = Math.max(max, Long.parseLong(s(row, key)));
        return String.valueOf(max + 1);
    }

    /** The seed's single values: today_designer, version. */
    public synchronized JsonObject settings() {
        return db.getAsJsonObject("settings");
    }

    public JsonObject user(String uid) {
        return find("users", "uid", uid);
    }

    public JsonObject userByToken(String token) {
        return find("users", "token", token);
    }

    public JsonObject userByPhone(String phone) {
        return find("users", "phone", phone);
    }

    public boolean follows(String uid, String followId) {
        return !match("follows", "uid", uid, "follow_id", followId).isEmpty();
    }

    public boolean collected(String uid, String type, String id) {
        return !match("collects", "uid", uid, "type", type, "id", id).isEmpty();
    }

    /** Adds n to a numeric string field. */
    public synchronized void bump(JsonObject row, String key, int n) {
        row.addProperty(key, String.valueOf(Long.parseLong(s(row, key).isEmpty() ? "0" : s(row, key)) + n));
    }

    private JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** A field as a string, "" when absent or null. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Real time in seconds (new Date(), since Robolectric turns System.currentTimeMillis() into its clock). */
    public static String now() {
        return String.valueOf(new Date().getTime() / 1000);
    }

    public static String nowText() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
