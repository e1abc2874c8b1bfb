// Part of the tuozhe API server stand-in: the main screen's messages, topics and short videos.
package server;

import com.google.gson.JsonObject;

import static server.Store.s;

class ShellRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Lists/notice_operation", ShellRoutes::messageOperation);
        server.on("Circle/topic_lists", r -> Req.ok(r.page(r.store.all("topics"),
                t -> Req.pick(t, "id", "title", "intro", "logo", "view_count"))));
        server.on("Lists/lists_video", ShellRoutes::shortVideos);
    }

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
