// Part of the tuozhe API server stand-in: case, article, video and forum-post details: likes, collections, comments, deletion.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.Store.s;

class DetailRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Circle/details", DetailRoutes::details);
        server.on("Lists/circle_detail", DetailRoutes::post);
        server.on("lists/del_circle", DetailRoutes::deletePost);
        server.on("Lists/userlists_circle", r -> Req.ok(r.page(Req.newest(r.store.match("posts", "uid", r.p("uid")), "creattime"),
                p -> ForumRoutes.postRow(r.store, p))));
        server.on("Circle/like_posts", r -> like(r, "4", r.p("id"), true));
        server.on("Circle/unlike_posts", r -> like(r, "4", r.p("id"), false));
        server.on("Circle/like_posts_comments", r -> like(r, "comment", r.p("comments_id"), true));
        server.on("Circle/unlike_posts_comments", r -> like(r, "comment", r.p("comments_id"), false));
        server.on("Post/collection", r -> collect(r, true));
        server.on("Post/uncollection", r -> collect(r, false));
        server.on("Profile/collection", DetailRoutes::collections);
        server.on("Circle/posts_comments", DetailRoutes::comments);
        server.on("Circle/add_posts_comments", DetailRoutes::addComment);
    }

    /**
     * The row a collect type names: 1 case, 2 article, 4 forum post, 6 short video, 7 inspiration.
     * A case id that is an inspiration's (its 原文链接) names that inspiration's case.
     */
    static JsonObject collectTarget(Store store, String type, String id) {
        JsonObject inspiration = type.equals("1") && store.find("cases", "id", id) == null ? store.find("inspirations", "id", id) : null;
        if (inspiration != null) id = s(inspiration, "case_id");
        String table = type.equals("1") ? "cases" : type.equals("2") ? "articles" : type.equals("4") ? "posts"
                : type.equals("6") ? "short_videos" : type.equals("7") ? "inspirations" : "";
        return table.isEmpty() ? null : store.find(table, "id", id);
    }

    /** The row a comment type names: 1 case (or inspiration), 2 article, 3 short video, 4 topic, 5 forum post. */
    static JsonObject commentTarget(Store store, String type, String id) {
        if (type.equals("1")) {
            JsonObject c = store.find("cases", "id", id);
            return c != null ? c : store.find("inspirations", "id", id);
        }
        String table = type.equals("2") ? "articles" : type.equals("3") ? "short_videos" : type.equals("4") ? "topics"
                : type.equals("5") ? "posts" : "";
        return table.isEmpty() ? null : store.find(table, "id", id);
    }

    /** Sets each commented item's comment_count to the number of its stored comments (new ones bump it). */
    static void countComments(Store store) {
        String[][] kinds = {{"1", "cases"}, {"1", "inspirations"}, {"2", "articles"}, {"3", "short_videos"}, {"5", "posts"}};
        for (String[] k : kinds) {
            for (JsonObject row : store.all(k[1])) {
                row.addProperty("comment_count", String.valueOf(store.match("comments", "type", k[0], "posts_id", s(row, "id")).size()));
            }
        }
    }

    /**
     * type 1 case, 2 article, 6 short video: data{id,title,content,logo,uid,nick_name,avatar,follows,
     * is_collect,collect_count,comment_count,share_links,catalog_link (video)}; type 3 video series:
     * data{title,content,is_charge,is_vip,shop,price,purchase_number,relevant[] (lessons of the other
     * series, each a single video),items[]} (shop "1" = bought).
     */
    static JsonObject details(Req r) {
        String type = r.p("type");
        String me = r.myUid();
        if (type.equals("3")) return series(r, me);
        JsonObject row = collectTarget(r.store, type, r.p("id"));
        if (row == null || type.equals("4") || type.equals("7")) return Req.fail("内容不存在");
        JsonObject d = Req.pick(row, "id", "title", "content", "logo", "uid", "comment_count", "collect_count", "catalog_link");
        JsonObject u = r.store.user(s(row, "uid"));
        d.addProperty("nick_name", u == null ? s(row, "source") : s(u, "nick_name"));
        d.addProperty("avatar", s(u, "avatar"));
        d.addProperty("follows", r.store.follows(me, s(row, "uid")) ? "1" : "0");
        d.addProperty("is_collect", r.store.collected(me, type, s(row, "id")) ? "1" : "0");
        d.addProperty("share_links", row.has("share_links") ? s(row, "share_links") : "share/details/" + type + "/" + s(row, "id"));
        if (s(d, "collect_count").isEmpty()) d.addProperty("collect_count", "0");
        if (s(d, "comment_count").isEmpty()) d.addProperty("comment_count", "0");
        return Req.ok(d);
    }

    static JsonObject series(Req r, String me) {
        JsonObject v = r.store.find("videos", "id", r.p("id"));
        if (v == null) return Req.fail("内容不存在");
        JsonObject d = Req.pick(v, "id", "title", "content", "logo", "is_charge", "is_vip", "price", "purchase_number");
        d.addProperty("shop", r.store.match("orders", "uid", me, "type", "1", "source_id", s(v, "id")).isEmpty() ? "0" : "1");
        JsonArray items = new JsonArray();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject o : r.store.all("videos")) {
            for (com.google.gson.JsonElement e : o.getAsJsonArray("items")) {
                if (o != v) others.add(e.getAsJsonObject());
            }
        }
        for (com.google.gson.JsonElement e : v.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.addProperty("shop", r.store.match("orders", "uid", me, "type", "2", "source_id", s(i, "id")).isEmpty() ? "0" : "1");
            items.add(i);
        }
        d.add("items", items);
        d.add("relevant", Req.all(others, o -> Req.pick(o, "id", "title", "logo")));
        return Req.ok(d);
    }

    /**
     * A forum post: data{id,title,content,creattime,uid,nick_name,avatar,user_type,follows,is_like,
     * like_count,is_collect,collect_count,comment_count,view_count,logo[],share_links}. Each read counts a view.
     */
    static JsonObject post(Req r) {
        JsonObject p = r.store.find("posts", "id", r.p("id"));
        if (p == null) return Req.fail("帖子不存在");
        String me = r.myUid();
        r.store.bump(p, "view_count", 1);
        JsonObject d = ForumRoutes.postRow(r.store, p);
        JsonObject u = r.store.user(s(p, "uid"));
        d.addProperty("content", s(p, "content"));
        d.addProperty("user_type", s(u, "user_type"));
        d.addProperty("follows", r.store.follows(me, s(p, "uid")) ? "1" : "0");
        d.addProperty("like_count", s(p, "like_count").isEmpty() ? "0" : s(p, "like_count"));
        d.addProperty("is_like", r.store.match("likes", "uid", me, "type", "4", "id", s(p, "id")).isEmpty() ? "0" : "1");
        d.addProperty("is_collect", r.store.collected(me, "4", s(p, "id")) ? "1" : "0");
        d.addProperty("share_links", "share/circle/" + s(p, "id"));
        return Req.ok(d);
    }

    /** Deletes one's own post, with its collections and comments. */
    static JsonObject deletePost(Req r) {
        if (r.me() == null) return Req.fail("请先登录");
        JsonObject p = r.store.find("posts", "id", r.p("id"));
        if (p == null) return Req.fail("帖子不存在");
        if (!s(p, "uid").equals(r.myUid())) return Req.fail("只能删除自己的帖子");
        r.store.remove("posts", p);
        for (JsonObject c : r.store.match("collects", "type", "4", "id", s(p, "id"))) r.store.remove("collects", c);
        for (JsonObject c : r.store.match("comments", "type", "5", "posts_id", s(p, "id"))) r.store.remove("comments", c);
        return Req.ok("删除成功", new JsonObject());
    }

    /** Likes (or unlikes) a forum post (kind "4") or a comment (kind "comment"), counting like_count. */
    static JsonObject like(Req r, String kind, String id, boolean on) {
        if (r.me() == null) return Req.fail("请先登录");
        JsonObject row = kind.equals("4") ? r.store.find("posts", "id", id) : r.store.find("comments", "comments_id", id);
        if (row == null) return Req.fail("内容不存在");
        List<JsonObject> mine = r.store.match("likes", "uid", r.myUid(), "type", kind, "id", id);
        if (on == !mine.isEmpty()) return Req.fail(on ? "您已点过赞了" : "您还没有点赞");
        if (on) r.store.add("likes", Req.obj("uid", r.myUid(), "type", kind, "id", id));
        else r.store.remove("likes", mine.get(0));
        r.store.bump(row, "like_count", on ? 1 : -1);
        return Req.ok(on ? "点赞成功" : "取消点赞成功", new JsonObject());
    }

    /** Collects (or uncollects) id of a collect type, counting it on the item (collection_number for inspirations). */
    static JsonObject collect(Req r, boolean on) {
        if (r.me() == null) return Req.fail("请先登录");
        String type = r.p("type");
        JsonObject row = collectTarget(r.store, type, r.p("id"));
        if (row == null) return Req.fail("内容不存在");
        List<JsonObject> mine = r.store.match("collects", "uid", r.myUid(), "type", type, "id", s(row, "id"));
        if (on == !mine.isEmpty()) return Req.fail(on ? "您已收藏过了" : "您还没有收藏");
        if (on) r.store.add("collects", Req.obj("uid", r.myUid(), "type", type, "id", s(row, "id")));
        else r.store.remove("collects", mine.get(0));
        r.store.bump(row, type.equals("7") ? "collection_number" : "collect_count", on ? 1 : -1);
        return Req.ok(on ? "收藏成功" : "取消收藏成功", new JsonObject());
    }

    /** My collections of one type, latest first: 1 cases (CaseBean rows), 2 articles, 4 posts, 6 short videos. */
    static JsonObject collections(Req r) {
        if (r.me() == null) return Req.fail("请先登录");
        final String type = r.p("type");
        final String me = r.myUid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.match("collects", "uid", me, "type", type)) {
            JsonObject row = collectTarget(r.store, type, s(c, "id"));
            if (row != null) rows.add(row);
        }
        Collections.reverse(rows);
        return Req.ok(r.page(rows, row -> {
            if (type.equals("1")) return CaseRoutes.caseRow(row);
            if (type.equals("4")) return ForumRoutes.postRow(r.store, row);
            if (type.equals("2")) {
                JsonObject d = Req.pick(row, "id", "logo", "creatime", "title", "like_count", "share_links", "source");
                d.addProperty("check", r.store.match("likes", "uid", me, "type", "2", "id", s(row, "id")).isEmpty() ? "0" : "1");
                return d;
            }
            JsonObject d = Req.pick(row, "id", "title", "logo", "comment_count", "view_count", "collect_count");
            d.addProperty("nick_name", s(r.store.user(s(row, "uid")), "nick_name"));
            return d;
        }));
    }

    /**
     * The comments on posts_id of a type (see commentTarget), newest first: {comments_id,content,
     * created_at (sec),like_count,is_like,floor[]{nick_name,content},created_uid,created_user{uid,
     * user_type,avatar,nick_name},username,avatar}.
     */
    static JsonObject comments(Req r) {
        List<JsonObject> rows = Req.newest(r.store.match("comments", "type", r.p("type"), "posts_id", r.p("posts_id")), "comments_id");
        return Req.ok(r.page(rows, c -> commentRow(r, c)));
    }

    static JsonObject commentRow(Req r, JsonObject c) {
        JsonObject d = Req.pick(c, "comments_id", "content", "created_at", "like_count", "floor");
        JsonObject u = r.store.user(s(c, "uid"));
        d.addProperty("is_like", r.store.match("likes", "uid", r.myUid(), "type", "comment", "id", s(c, "comments_id")).isEmpty() ? "0" : "1");
        d.addProperty("created_uid", s(u, "uid"));
        d.add("created_user", Req.pick(u, "uid", "user_type", "avatar", "nick_name"));
        d.addProperty("username", s(u, "nick_name"));
        d.addProperty("avatar", s(u, "avatar"));
        return d;
    }

    /** A new comment on posts_id (counted in the item's comment_count), or with comments_id a reply in that comment's floor. */
    static JsonObject addComment(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        if (r.p("content").trim().isEmpty()) return Req.fail("评论不能为空");
        if (!r.p("comments_id").isEmpty()) {
            JsonObject c = r.store.find("comments", "comments_id", r.p("comments_id"));
            if (c == null) return Req.fail("评论不存在");
            c.getAsJsonArray("floor").add(Req.obj("nick_name", s(me, "nick_name"), "content", r.p("content")));
            return Req.ok("回复成功", new JsonObject());
        }
        JsonObject target = commentTarget(r.store, r.p("type"), r.p("posts_id"));
        if (target == null) return Req.fail("内容不存在");
        r.store.add("comments", Req.obj("comments_id", r.store.nextId("comments", "comments_id"), "type", r.p("type"),
                "posts_id", r.p("posts_id"), "uid", s(me, "uid"), "content", r.p("content"), "created_at", Store.now(),
                "like_count", "0", "floor", new JsonArray()));
        if (!r.p("type").equals("4")) r.store.bump(target, "comment_count", 1);
        return Req.ok("评论成功", new JsonObject());
    }
}
