// Part of the tuozhe API server stand-in: the course page (featured course, course list), the
// recommended video series, one lesson's details and buying a series or a lesson with gold.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static server.Store.s;

class CourseRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Lists/curriculum_list", CourseRoutes::courses);
        server.on("Lists/video_lists", r -> Req.ok(Req.obj("Recommend",
                Req.all(r.store.match("videos", "recommend", "1"), v -> Req.pick(v, "id", "title", "logo")))));
        server.on("Lists/video_details", CourseRoutes::lessonDetails);
        server.on("Order/pay_video", CourseRoutes::buy);
        server.on("Order/pay_video_order", CourseRoutes::buy);
    }

    /** {series, lesson} for a lesson id (a single video), or null. */
    static JsonObject[] lesson(Store store, String id) {
        for (JsonObject v : store.all("videos")) {
            for (JsonElement e : v.getAsJsonArray("items")) {
                if (s(e.getAsJsonObject(), "id").equals(id)) return new JsonObject[]{v, e.getAsJsonObject()};
            }
        }
        return null;
    }

    /** Whether uid has bought the series (order type 1) or this one lesson of it (type 2). */
    static boolean bought(Store store, String uid, JsonObject series, JsonObject lesson) {
        return !store.match("orders", "uid", uid, "type", "1", "source_id", s(series, "id")).isEmpty()
                || !store.match("orders", "uid", uid, "type", "2", "source_id", s(lesson, "id")).isEmpty();
    }

    /** data[0] {id,title,logo,catalog_link,is_charge,is_vip,price,content,shop,purchase_number} of the lesson id. */
    static JsonObject lessonDetails(Req r) {
        JsonObject[] found = lesson(r.store, r.p("id"));
        if (found == null) return Req.fail("视频不存在");
        JsonObject d = Req.pick(found[1], "id", "title", "logo", "catalog_link", "is_charge", "is_vip", "price");
        d.addProperty("content", s(found[0], "content"));
        d.addProperty("shop", bought(r.store, r.myUid(), found[0], found[1]) ? "1" : "0");
        d.addProperty("purchase_number", String.valueOf(r.store.match("orders", "type", "2", "source_id", r.p("id")).size()));
        JsonArray data = new JsonArray();
        data.add(d);
        return Req.ok(data);
    }

    /**
     * Buys with gold what id names, through either endpoint (VideoActivity sends its series to
     * pay_video_order): a series (order type 1) or a lesson (type 2). Short of its price answers
     * 金币不足，请充值; else the price leaves the user's account and an order and a gold row are added.
     */
    static JsonObject buy(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        JsonObject series = r.store.find("videos", "id", r.p("id"));
        JsonObject[] found = series == null ? lesson(r.store, r.p("id")) : new JsonObject[]{series, series};
        String type = series == null ? "2" : "1";
        if (found == null) return Req.fail("视频不存在");
        if (bought(r.store, r.myUid(), found[0], found[1])) return Req.fail("您已购买");
        int price = (int) Req.num(found[1], "price");
        if (Req.num(me, "account") < price) return Req.fail("金币不足，请充值");
        r.store.bump(me, "account", -price);
        String id = r.store.nextId("orders", "order_id");
        r.store.add("orders", Req.obj("order_id", id, "order_no", "TZ" + Store.today().replace("-", "") + id, "uid", r.myUid(),
                "type", type, "source_id", s(found[1], "id"), "title", s(found[1], "title"), "logo", s(found[1], "logo"),
                "created_at", Store.now()));
        r.store.add("gold", Req.obj("id", r.store.nextId("gold", "id"), "uid", r.myUid(), "money", String.valueOf(price),
                "money_flag", "-", "options", type.equals("1") ? "购买视频" : "购买课时", "created_at", Store.nowText()));
        if (type.equals("1")) r.store.bump(series, "purchase_number", 1);
        return Req.ok("购买成功", new JsonObject());
    }

    /** data.banner: the featured course; data.lists[]: the others; both {group_id,logo,name,lecturer,created_at (sec),user_count}. */
    static JsonObject courses(Req r) {
        List<JsonObject> rows = r.store.all("courses");
        JsonObject banner = r.store.find("courses", "banner", "1");
        rows.remove(banner);
        JsonObject data = new JsonObject();
        data.add("banner", banner == null ? new JsonObject() : course(banner));
        data.add("lists", Req.all(rows, CourseRoutes::course));
        return Req.ok(data);
    }

    static JsonObject course(JsonObject c) {
        return Req.pick(c, "group_id", "logo", "name", "lecturer", "created_at", "user_count");
    }
}
