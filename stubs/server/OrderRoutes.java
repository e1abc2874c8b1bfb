// Part of the tuozhe API server stand-in: design appointments (demands) as owners and designers see them.
package server;

import com.google.gson.JsonObject;

class OrderRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Order/owner_ordered", OrderRoutes::ownerOrdered);
        server.on("Order/my_ordered", r -> designerList(r, "ordered"));
        server.on("Order/my_distribute", r -> designerList(r, "distribute"));
        server.on("Order/ordered_operation", OrderRoutes::operate);
        server.on("Post/demand_add", OrderRoutes::add);
    }

    static JsonObject demand(JsonObject d) {
        return Req.pick(d, "demand_id", "name", "address", "creatime", "project_type", "note", "status",
                "area", "mobile", "style", "project_mold", "budget", "designer_mobile");
    }

    /** The owner's own appointments, newest first. */
    static JsonObject ownerOrdered(Req r) {
        if (r.me() == null) return Req.fail("请先登录");
        return Req.ok(r.page(Req.newest(r.store.match("demands", "uid", r.myUid()), "creatime"), OrderRoutes::demand));
    }

    /** The designer's appointments (kind "ordered") or dispatched orders ("distribute"), newest first. */
    static JsonObject designerList(Req r, String kind) {
        if (r.me() == null) return Req.fail("请先登录");
        return Req.ok(r.page(Req.newest(r.store.match("demands", "designer", r.myUid(), "kind", kind), "creatime"), OrderRoutes::demand));
    }

    /** id (demand_id) of one of the designer's demands, oper_id 5 accept / 6 reject: sets its status. */
    static JsonObject operate(Req r) {
        if (r.me() == null) return Req.fail("请先登录");
        JsonObject d = r.store.find("demands", "demand_id", r.p("id"));
        if (d == null || !Store.s(d, "designer").equals(r.myUid())) return Req.fail("预约不存在");
        if (!r.p("oper_id").matches("[56]")) return Req.fail("操作有误");
        d.addProperty("status", r.p("oper_id"));
        return Req.ok(r.p("oper_id").equals("5") ? "已接单" : "已拒绝", new JsonObject());
    }

    /** The owner's design request from DesignActivity, for the designer it names (none without one). */
    static JsonObject add(Req r) {
        if (r.me() == null) return Req.fail("请先登录");
        if (r.has("code") && !AccountRoutes.codeOk(r)) return Req.fail("验证码错误");
        JsonObject d = Req.obj("demand_id", r.store.nextId("demands", "demand_id"), "uid", r.myUid(), "designer", r.p("designer"),
                "kind", "ordered", "creatime", Store.now(), "status", "0",
                "designer_mobile", Store.s(r.store.user(r.p("designer")), "phone"));
        for (String k : new String[]{"name", "mobile", "address", "project_type", "project_mold", "style", "area", "budget", "note"})
            d.addProperty(k, r.p(k));
        r.store.add("demands", d);
        return Req.ok("提交成功", new JsonObject());
    }
}
