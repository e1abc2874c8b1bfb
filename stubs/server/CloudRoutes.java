// Stand-in for Baidu's LBS cloud search server (api.map.baidu.com), which the SDK's cloud search
// client (com.baidu.platform.comjni.map.cloud.a) calls: local search, detail search and cloud
// reverse geocoding, answered from the seed's cloud_pois rows in the JSON that the SDK's result
// classes parse ({"status":0,"message":...} and the answer's own fields). Its paths have no /v2/.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.s;

class CloudRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        // No ak key is read on any of these paths, so a request without one is answered, while
        // Baidu's service refuses a request that lacks a valid ak.
        server.on("/geosearch/v3/local", CloudRoutes::search);
        server.on("/geosearch/v3/detail", r -> found(r.store.match("cloud_pois", "geotable_id", r.p("geotable_id"), "uid", r.p("uid"))));
        server.on("/cloudrgc/v1", CloudRoutes::rgc);
    }

    /** The rows of geotable_id whose title, address or tags hold q, in region (a city) when given. */
    static JsonObject search(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.store.match("cloud_pois", "geotable_id", r.p("geotable_id"))) {
            boolean inRegion = !r.has("region") || s(p, "city").startsWith(r.p("region"));
            if (inRegion && (s(p, "title") + s(p, "address") + s(p, "tags")).contains(r.p("q"))) rows.add(p);
        }
        return found(rows);
    }

    /** {status 0, message, total, size, contents[] (the rows as stored)} */
    private static JsonObject found(List<JsonObject> rows) {
        return Req.obj("status", 0, "message", "成功", "total", rows.size(), "size", rows.size(),
                "contents", Req.all(rows, JsonObject::deepCopy));
    }

    /**
     * location "lat,lng": the address of the geotable's nearest row (formatted_address,
     * address_components) and its rows within radius metres (default 1000) as customPois, nearest
     * first, each with its distance.
     */
    static JsonObject rgc(Req r) {
        String[] at = r.p("location").split(",");
        if (at.length != 2) return Req.obj("status", 2, "message", "参数错误: location");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        double radius = r.has("radius") ? Double.parseDouble(r.p("radius")) : 1000;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.store.match("cloud_pois", "geotable_id", r.p("geotable_id"))) {
            JsonArray l = p.getAsJsonArray("location");
            double dx = (l.get(0).getAsDouble() - lng) * 111320 * Math.cos(Math.toRadians(lat));
            double dy = (l.get(1).getAsDouble() - lat) * 110574;
            JsonObject row = p.deepCopy();
            row.addProperty("distance", Math.round(Math.sqrt(dx * dx + dy * dy)));
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
        JsonObject near = rows.isEmpty() ? new JsonObject() : rows.get(0);
        JsonArray custom = new JsonArray();
        for (JsonObject row : rows) if (row.get("distance").getAsLong() <= radius) custom.add(row);
        return Req.obj("status", 0, "message", "成功", "location", Req.obj("lat", lat, "lng", lng),
                "formatted_address", s(near, "province") + s(near, "city") + s(near, "district") + s(near, "address"),
                "address_components", Req.pick(near, "province", "city", "district", "address"), "customPois", custom);
    }
}
