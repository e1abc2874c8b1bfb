// Part of the tuozhe API server stand-in: the main screen's messages, topics (with one topic's details) and short videos.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.Store.s;

class ShellRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Lists/notice_operation", ShellRoutes::messageOperation);
        server.on("Circle/topic_lists", r -> Req.ok(r.page(r.store.all("topics"),
                t -> Req.pick(t, "id", "title", "intro", "logo", "view_count"))));
        server.on("Lists/lists_video", ShellRoutes::shortVideos);
        server.on("Circle/topic_details", ShellRoutes::topic);
    }

    /**
     * data {title,intro,logo,share_links,view_count,hot_count,hot[]}: hot holds the topic's liked
     * comments (type 4), most liked first, at most HOT of them, as Circle/posts_comments rows.
     */
    static JsonObject topic(Req r) {
        JsonObject t = r.store.find("topics", "id", r.p("id"));
        if (t == null) return Req.fail("话题不存在");
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject c : r.store.match("comments", "type", "4", "posts_id", s(t, "id"))) {
            if (Req.num(c, "like_count") > 0) hot.add(c);
        }
        Collections.sort(hot, (a, b) -> Long.compare(Req.num(b, "like_count"), Req.num(a, "like_count")));
        hot = hot.subList(0, Math.min(HOT, hot.size()));
        JsonObject d = Req.pick(t, "title", "intro", "logo", "share_links", "view_count");
        d.addProperty("hot_count", String.valueOf(hot.size()));
        d.add("hot", Req.all(hot, c -> DetailRoutes.commentRow(r, c)));
        return Req.ok(d);
    }

    static final int HOT = 3;

    /** type 1 deletes one of my messages, type 2 marks it read. */
    static JsonObject messageOperation(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        JsonObject m = r.store.find("messages", "id", r.p("id"));
        if (m == null || !s(m, "uid").equals(s(me, "uid"))) return Req.fail("消息不存在");
        if (r.p("type").equals("1")) r.store.remove("messages", m);
        else m.addProperty("status", "1");
        return Req.ok(new JsonObject());
    }

    /** data[] {id,title,logo,nick_name,comment_count,view_count,collect_count}, newest first, paged. */
    static JsonObject shortVideos(Req r) {
        return Req.ok(r.page(Req.newest(r.store.all("short_videos"), "creatime"), v -> {
            JsonObject o = Req.pick(v, "id", "title", "logo", "comment_count", "view_count", "collect_count");
            o.addProperty("nick_name", s(r.store.user(s(v, "uid")), "nick_name"));
            return o;
        }));
    }
}
