// Part of the tuozhe API server stand-in: search, cities, video lists, courses and single-video orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static server.Store.s;

class SearchRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Lists/hot_search", r -> Req.ok(Req.all(r.store.all("hot_search"), h -> Req.pick(h, "id", "keyword"))));
        server.on("Lists/search", SearchRoutes::search);
        server.on("Area/lists_city", SearchRoutes::cities);
        server.on("Lists/type_video", r -> Req.ok(Req.all(r.store.all("video_types"), t -> Req.pick(t, "id", "name"))));
        server.on("Lists/video_whole", SearchRoutes::videoWhole);
        server.on("Lists/curriculum_detail", SearchRoutes::course);
        server.on("Profile/orders_lists", r -> orders(r, "1"));
        server.on("Profile/orders_lists_single", r -> orders(r, "2"));
    }

    /** A video series as lists read it: {id,title,logo,purchase_number,price}. */
    static JsonObject series(JsonObject v) {
        return Req.pick(v, "id", "title", "logo", "purchase_number", "price");
    }

    /**
     * keyword in type 3 series titles, 4 designers (name, intro, spaces), 5 post titles, 6 short
     * video titles; paged. Rows as Find_VideoFragment, Find_deFragment, Find_ForumFragment and
     * Find_DuanVideoFragment read them.
     */
    static JsonObject search(Req r) {
        final String k = r.p("keyword");
        List<JsonObject> rows = new ArrayList<>();
        switch (r.p("type")) {
            case "3":
                for (JsonObject v : r.store.all("videos")) if (s(v, "title").contains(k)) rows.add(v);
                return Req.ok(r.page(rows, SearchRoutes::series));
            case "4":
                for (JsonObject u : DesignerRoutes.designers(r.store)) {
                    if ((s(u, "nick_name") + s(u, "intro") + s(u, "space")).contains(k)) rows.add(u);
                }
                return Req.ok(r.page(rows, u -> designer(r, u)));
            case "5":
                for (JsonObject p : Req.newest(r.store.all("posts"), "creattime")) if (s(p, "title").contains(k)) rows.add(p);
                return Req.ok(r.page(rows, p -> ForumRoutes.postRow(r.store, p)));
            case "6":
                for (JsonObject v : Req.newest(r.store.all("short_videos"), "creatime")) if (s(v, "title").contains(k)) rows.add(v);
                return Req.ok(r.page(rows, v -> {
                    JsonObject d = Req.pick(v, "id", "title", "logo", "comment_count", "view_count", "collect_count");
                    d.addProperty("nick_name", s(r.store.user(s(v, "uid")), "nick_name"));
                    return d;
                }));
            default:
                return Req.fail("未知的搜索类型");
        }
    }

    /** {uid,avatar,nick_name,address,charge ("min-max元", shown with "/㎡" after it, or 价格面议),space,follows,case[] {logo,id} (up to 3)} */
    private static JsonObject designer(Req r, JsonObject u) {
        JsonObject d = Req.pick(u, "uid", "avatar", "nick_name", "address", "space");
        d.addProperty("charge", Req.num(u, "minimum") == 0 ? "价格面议" : s(u, "minimum") + "-" + s(u, "maximum") + "元");
        d.addProperty("follows", DesignerRoutes.follows(r, u));
        JsonArray works = new JsonArray();
        for (JsonObject c : r.store.match("cases", "uid", s(u, "uid"))) {
            if (works.size() < 3) works.add(Req.pick(c, "logo", "id"));
        }
        d.add("case", works);
        return d;
    }

    /** Every city {id,cityname,letter}, by initial letter. */
    static JsonObject cities(Req r) {
        List<JsonObject> rows = r.store.all("cities");
        Collections.sort(rows, (a, b) -> s(a, "letter").compareTo(s(b, "letter")));
        return Req.ok(Req.all(rows, c -> Req.pick(c, "id", "cityname", "letter")));
    }

    /** All video series, or those of one video type (type = its id), paged. */
    static JsonObject videoWhole(Req r) {
        JsonObject type = r.store.find("video_types", "id", r.p("type"));
        List<JsonObject> rows = type == null ? r.store.all("videos") : byIds(r.store, type.getAsJsonArray("videos"));
        return Req.ok(r.page(rows, SearchRoutes::series));
    }

    private static List<JsonObject> byIds(Store store, JsonArray ids) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject v = store.find("videos", "id", id.getAsString());
            if (v != null) rows.add(v);
        }
        return rows;
    }

    /** data {group_id,logo,name,lecturer,created_at,user_count,intro,lists[] (its video series)} for id = group_id. */
    static JsonObject course(Req r) {
        JsonObject c = r.store.find("courses", "group_id", r.p("id"));
        if (c == null) return Req.fail("课程不存在");
        JsonObject d = CourseRoutes.course(c);
        JsonObject detail = r.store.find("course_details", "group_id", r.p("id"));
        d.addProperty("intro", s(detail, "intro"));
        d.add("lists", Req.all(detail == null ? new ArrayList<JsonObject>() : byIds(r.store, detail.getAsJsonArray("videos")), SearchRoutes::series));
        return Req.ok(d);
    }

    /** My orders of one type (1 whole series, 2 single video), newest first, paged: {order_id,order_no,logo,title,created_at (date text),source_id}. */
    static JsonObject orders(Req r, String type) {
        if (r.badToken()) return Req.expired();
        if (r.me() == null) return Req.fail("请先登录");
        return Req.ok(r.page(Req.newest(r.store.match("orders", "uid", r.myUid(), "type", type), "created_at"), o -> {
            JsonObject d = Req.pick(o, "order_id", "order_no", "logo", "title", "source_id");
            d.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Req.num(o, "created_at") * 1000)));
            return d;
        }));
    }
}
