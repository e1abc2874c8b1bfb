// Part of the tuozhe API server stand-in: the message centre (a user's messages plus the latest
// system notice) and the system notices.
package server;

import com.google.gson.JsonObject;

import java.util.List;

import static server.Store.s;

class MessageRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Lists/notice_lists", MessageRoutes::messages);
        // data[] {id,url (the target: a case, topic or video id, or a page),image,title,content,creatime (sec),notice_type (1-5, as TongZhiAdapter routes them)}
        server.on("Lists/lists_notice", r -> Req.ok(r.page(Req.newest(r.store.all("notices"), "creatime"),
                n -> Req.pick(n, "id", "url", "image", "title", "content", "creatime", "notice_type"))));
    }

    /**
     * data.notice {id,title,creatime}: the latest system notice (the row above the list);
     * data.unread: count; data.lists[] {id,status ("0" unread),avatar,title,content,creatime (sec),
     * type (1-15, as MessageAdapter routes them),source_id}, newest first, paged.
     */
    static JsonObject messages(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        List<JsonObject> notices = Req.newest(r.store.all("notices"), "creatime");
        List<JsonObject> rows = Req.newest(r.store.match("messages", "uid", s(me, "uid")), "creatime");
        JsonObject data = new JsonObject();
        data.add("notice", notices.isEmpty() ? Req.obj("id", "", "title", "", "creatime", "")
                : Req.pick(notices.get(0), "id", "title", "creatime"));
        data.addProperty("unread", String.valueOf(r.store.match("messages", "uid", s(me, "uid"), "status", "0").size()));
        data.add("lists", r.page(rows, m -> Req.pick(m, "id", "status", "avatar", "title", "content", "creatime", "type", "source_id")));
        return Req.ok(data);
    }

    /** Puts a new unread message from one user into another's list. */
    static void send(Store store, JsonObject to, JsonObject from, String type, String sourceId, String title, String content) {
        store.add("messages", Req.obj("id", store.nextId("messages", "id"), "uid", s(to, "uid"), "status", "0",
                "avatar", s(from, "avatar"), "title", title, "content", content, "creatime", Store.now(),
                "type", type, "source_id", sourceId));
    }
}
