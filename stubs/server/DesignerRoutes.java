// Part of the tuozhe API server stand-in: designers (today's designer, the showcase, a designer's
// page with works, the filtered directory) and hot cities.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.s;

class DesignerRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Lists/today_designer", r -> Req.ok(today(r)));
        server.on("Lists/designer", DesignerRoutes::designer);
        server.on("Lists/designer_lists", DesignerRoutes::directory);
        server.on("Area/hot_city_lists", r -> Req.ok(Req.all(r.store.match("cities", "hot", "1"), c -> Req.pick(c, "id", "cityname"))));
    }

    static List<JsonObject> designers(Store store) {
        return store.match("users", "user_type", "2");
    }

    static String follows(Req r, JsonObject u) {
        return r.store.follows(r.myUid(), s(u, "uid")) ? "1" : "0";
    }

    /** {uid,avatar,nick_name,address,space,follows,logo (first work),background_image,experience} */
    static JsonObject today(Req r) {
        JsonObject u = r.store.user(s(r.store.settings(), "today_designer"));
        JsonObject d = Req.pick(u, "uid", "avatar", "nick_name", "address", "space", "background_image", "experience");
        d.addProperty("follows", follows(r, u));
        List<JsonObject> works = r.store.match("cases", "uid", s(u, "uid"));
        d.addProperty("logo", works.isEmpty() ? s(u, "avatar") : s(works.get(0), "logo"));
        return d;
    }

    /**
     * Without id: data.display[] {avatar,nick_name,uid,charge,address,intro} (all designers, paged
     * when page is sent). With id: data.display {avatar,nick_name,follows,background_image,uid,
     * user_details,status,address,intro,charge} and data.case[] (that designer's cases, paged).
     */
    static JsonObject designer(Req r) {
        JsonObject data = new JsonObject();
        if (!r.has("id")) {
            List<JsonObject> all = designers(r.store);
            JsonArray display = r.has("page") ? r.page(all, DesignerRoutes::card) : Req.all(all, DesignerRoutes::card);
            data.add("display", display);
            return Req.ok(data);
        }
        if (r.badToken()) return Req.expired();
        JsonObject u = r.store.user(r.p("id"));
        if (u == null) return Req.fail("用户不存在");
        JsonObject d = Req.pick(u, "uid", "avatar", "nick_name", "background_image", "status", "address", "intro", "charge");
        d.addProperty("follows", follows(r, u));
        d.addProperty("user_details", "share/user_details/uid/" + s(u, "uid"));
        data.add("display", d);
        data.add("case", r.page(Req.newest(r.store.match("cases", "uid", s(u, "uid")), "creatime"), CaseRoutes::caseRow));
        return Req.ok(data);
    }

    static JsonObject card(JsonObject u) {
        return Req.pick(u, "uid", "avatar", "nick_name", "charge", "address", "intro");
    }

    /**
     * Filters: space (a space name the designer covers), address (a city in the designer's
     * address), charge or order (price band 1 <100, 2 100-200, 3 200-300, 4 300-500, 5 >=500,
     * 6 negotiable, by minimum). data[] {uid,avatar,nick_name,address,minimum ("价格面议" without a
     * fee),maximum,charge,space,follows,case[] {logo,id} (up to 3)}, 10 a page as StylistFragment loads more.
     */
    static JsonObject directory(Req r) {
        String band = r.has("charge") ? r.p("charge") : r.p("order");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : designers(r.store)) {
            if (!s(u, "space").contains(r.p("space")) || !s(u, "address").contains(r.p("address"))) continue;
            if (band.isEmpty() || inBand(band, Req.num(u, "minimum"))) rows.add(u);
        }
        return Req.ok(r.page(rows, u -> {
            JsonObject d = Req.pick(u, "uid", "avatar", "nick_name", "address", "minimum", "maximum", "charge", "space");
            if (Req.num(u, "minimum") == 0) d.addProperty("minimum", "价格面议");
            d.addProperty("follows", follows(r, u));
            JsonArray works = new JsonArray();
            for (JsonObject c : r.store.match("cases", "uid", s(u, "uid"))) {
                if (works.size() < 3) works.add(Req.pick(c, "logo", "id"));
            }
            d.add("case", works);
            return d;
        }, 10));
    }

    private static boolean inBand(String band, long min) {
        switch (band) {
            case "1": return min > 0 && min < 100;
            case "2": return min >= 100 && min < 200;
            case "3": return min >= 200 && min < 300;
            case "4": return min >= 300 && min < 500;
            case "5": return min >= 500;
            case "6": return min == 0;
            default: return true;
        }
    }
}
