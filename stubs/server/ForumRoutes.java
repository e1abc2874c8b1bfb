// Part of the tuozhe API server stand-in: forum categories and the forum lists (essence, latest,
// by category).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.Store.s;

class ForumRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Lists/cat_lists", r -> Req.ok(Req.all(r.store.all("forum_types"), t -> Req.pick(t, "id", "name"))));
        server.on("Lists/lists_circle", ForumRoutes::lists);
    }

    /**
     * type 1 essence, 2 latest (both: pinned posts in data.top[] {id,title} on page 1, the rest in
     * data.lists), 3 by category type_id with order ("" newest, 1 essence only, 2 most viewed,
     * 3 latest reply: the post with the newest stored comment first). data.lists[] is postRow, paged.
     */
    static JsonObject lists(Req r) {
        String type = r.p("type");
        List<JsonObject> top = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : Req.newest(r.store.all("posts"), "creattime")) {
            boolean pinned = s(p, "top").equals("1");
            boolean essence = s(p, "essence").equals("1");
            if (type.equals("3")) {
                if (CaseRoutes.matches(p, "type_id", r.p("type_id")) && (!r.p("order").equals("1") || essence)) rows.add(p);
            } else if (pinned) {
                top.add(p);
            } else if (!type.equals("1") || essence) {
                rows.add(p);
            }
        }
        if (type.equals("3") && r.p("order").equals("2")) {
            Collections.sort(rows, (a, b) -> Long.compare(Req.num(b, "view_count"), Req.num(a, "view_count")));
        } else if (type.equals("3") && r.p("order").equals("3")) {
            Collections.sort(rows, (a, b) -> Long.compare(lastReply(r.store, b), lastReply(r.store, a)));
        }
        JsonObject data = new JsonObject();
        data.add("top", r.page() == 1 ? Req.all(top, p -> Req.pick(p, "id", "title")) : new JsonArray());
        data.add("lists", r.page(rows, p -> postRow(r.store, p)));
        return Req.ok(data);
    }

    /** When the post's newest stored comment was made (seconds), 0 when it has none. */
    private static long lastReply(Store store, JsonObject p) {
        long last = 0;
        for (JsonObject c : store.match("comments", "type", "5", "posts_id", s(p, "id"))) last = Math.max(last, Req.num(c, "created_at"));
        return last;
    }

    /** A post as lists read it: {id,uid,title,avatar,nick_name,creattime (sec),comment_count,view_count,collect_count,logo[]}. */
    static JsonObject postRow(Store store, JsonObject p) {
        JsonObject d = Req.pick(p, "id", "uid", "title", "creattime", "comment_count", "view_count", "collect_count", "logo");
        JsonObject u = store.user(s(p, "uid"));
        d.addProperty("avatar", s(u, "avatar"));
        d.addProperty("nick_name", s(u, "nick_name"));
        return d;
    }
}
