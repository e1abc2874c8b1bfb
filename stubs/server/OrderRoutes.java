// Part of the tuozhe API server stand-in: design appointments (demands) as owners and designers see them.
package server;

import com.google.gson.JsonObject;

class OrderRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Order/owner_ordered", OrderRoutes::ownerOrdered);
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
}
