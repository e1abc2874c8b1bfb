// Part of the tuozhe API server stand-in: the home feed (banner, today's designer and the mixed
// list of cases, forum posts and short videos).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.s;

class HomeRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Lists/banner_list_new", r -> Req.ok(Req.all(r.store.all("banners"), b -> Req.pick(b, "id", "title", "logo", "url"))));
        server.on("Lists/essence_index", HomeRoutes::feed);
    }

    /** data.today_designer, data.selected_lists[] (is_type 1 case, 2 forum post, 3 short video), newest first, paged. */
    static JsonObject feed(Req r) {
        if (r.badToken()) return Req.expired();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : r.store.all("cases")) {
            JsonObject i = item(c, "1", "creatime", single(c));
            i.addProperty("catname", s(c, "catname"));
            items.add(i);
        }
        for (JsonObject p : r.store.all("posts")) {
            JsonObject i = item(p, "2", "creattime", p.getAsJsonArray("logo").deepCopy());
            i.addProperty("nick_name", s(r.store.user(s(p, "uid")), "nick_name"));
            items.add(i);
        }
        for (JsonObject v : r.store.all("short_videos")) {
            JsonObject i = item(v, "3", "creatime", single(v));
            i.addProperty("nick_name", s(r.store.user(s(v, "uid")), "nick_name"));
            items.add(i);
        }
        JsonObject data = new JsonObject();
        data.add("today_designer", DesignerRoutes.today(r));
        data.add("selected_lists", r.page(Req.newest(items, "creatime"), i -> i));
        return Req.ok(data);
    }

    private static JsonObject item(JsonObject row, String type, String timeKey, JsonArray logo) {
        return Req.obj("is_type", type, "id", s(row, "id"), "title", s(row, "title"), "logo", logo,
                "creatime", s(row, timeKey), "comment_count", s(row, "comment_count"),
                "view_count", s(row, "view_count"), "collections_count", s(row, "collect_count"));
    }

    private static JsonArray single(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(s(row, "logo"));
        return a;
    }
}
