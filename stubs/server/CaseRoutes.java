// Part of the tuozhe API server stand-in: cases, articles and the inspiration library, with
// their categories.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.s;

class CaseRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        // type 1 space / 2 style (cases); type 3 class / 4 style (inspirations)
        server.on("Lists/content_type", r -> Req.ok(types(r, "1", "2")));
        server.on("Lists/CatLists", r -> Req.ok(types(r, "3", "4")));
        server.on("Lists/content_lists", CaseRoutes::contentLists);
        server.on("Lists/InspirationLists", r -> inspirations(r, r.p("class"), r.p("type")));
        server.on("Lists/InspirationDetails", r -> {
            JsonObject i = r.store.find("inspirations", "id", r.p("id"));
            return i == null ? Req.fail("内容不存在") : Req.ok(inspiration(r, i));
        });
    }

    static com.google.gson.JsonArray types(Req r, String a, String b) {
        List<JsonObject> rows = r.store.match("categories", "type", a);
        rows.addAll(r.store.match("categories", "type", b));
        return Req.all(rows, c -> Req.pick(c, "type", "catname", "catid"));
    }

    /**
     * type 1: cases, filtered by cat (space catid) and catid2 (style catid): {id,title,logo,catname,
     * creatime,comment_count,view_count,collect_count}. type 2: articles {id,logo,creatime,title,
     * like_count,check,share_links,source}.
     */
    static JsonObject contentLists(Req r) {
        if (r.p("type").equals("2")) {
            final String me = r.myUid();
            return Req.ok(r.page(Req.newest(r.store.all("articles"), "creatime"), a -> {
                JsonObject d = Req.pick(a, "id", "logo", "creatime", "title", "like_count", "share_links", "source");
                d.addProperty("check", r.store.match("likes", "uid", me, "type", "2", "id", s(a, "id")).isEmpty() ? "0" : "1");
                return d;
            }));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Req.newest(r.store.all("cases"), "creatime")) {
            if (matches(c, "cat", r.p("cat")) && matches(c, "catid2", r.p("catid2"))) rows.add(c);
        }
        return Req.ok(r.page(rows, CaseRoutes::caseRow));
    }

    static boolean matches(JsonObject row, String key, String wanted) {
        return wanted.isEmpty() || s(row, key).equals(wanted);
    }

    /** A case as lists and CaseBean.DataEntity read it. */
    static JsonObject caseRow(JsonObject c) {
        return Req.pick(c, "id", "title", "logo", "catname", "creatime", "comment_count", "view_count", "collect_count");
    }

    /** Cats: {id,img,url,comment_count (int),collection_number (int),is_collect ("1" collected)}, collect type 7. */
    static JsonObject inspirations(Req r, String classId, String styleId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : r.store.all("inspirations")) {
            if (matches(i, "class", classId) && matches(i, "style", styleId)) rows.add(i);
        }
        return Req.ok(r.page(rows, i -> inspiration(r, i)));
    }

    static JsonObject inspiration(Req r, JsonObject i) {
        JsonObject d = Req.pick(i, "id", "img", "url");
        d.addProperty("comment_count", Req.num(i, "comment_count"));
        d.addProperty("collection_number", Req.num(i, "collection_number"));
        d.addProperty("is_collect", r.store.collected(r.myUid(), "7", s(i, "id")) ? "1" : "0");
        return d;
    }
}
