// Part of the tuozhe API server stand-in: payments (gold top-up, VIP), forum posting and QR web login.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import static server.Store.s;

class PayRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Pay/three_pay", PayRoutes::threePay);
        server.on("Order/get_order_no", PayRoutes::orderNo);
        server.on("Pay/alipay_order", r -> payOrder(r, "2"));
        server.on("Pay/wx_order", r -> payOrder(r, "1"));
        server.on("Login/qrcode_login", PayRoutes::qrcodeLogin);
        server.on("Lists/posts_circle1", PayRoutes::postImages);
        server.on("Lists/posts_circle2", PayRoutes::postContent);
    }

    /** A new unpaid order of the user in pay_orders (nothing is ever paid here). */
    static JsonObject newOrder(Req r, String type, String payType) {
        String id = r.store.nextId("pay_orders", "order_id");
        return r.store.add("pay_orders", Req.obj("order_id", id, "order_no", "TZ" + Store.today().replace("-", "") + id,
                "uid", r.myUid(), "type", type, "money", r.p("money"), "pay_type", payType, "status", "0",
                "created_at", Store.now()));
    }

    /** data.pay: "1" WeChat: a JSON object string of WeChat's pay fields; "2" Alipay: an order string. */
    static JsonObject pay(JsonObject order, String payType) {
        String no = s(order, "order_no");
        String pay;
        if (payType.equals("1")) {
            pay = Req.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000000", "prepayid", "wx" + no,
                    "package", "Sign=WXPay", "noncestr", no, "timestamp", Store.now(), "sign", "stand-in").toString();
        } else {
            pay = "out_trade_no=" + no + "&total_amount=" + s(order, "money") + "&subject=tuozhe&sign=stand-in";
        }
        return Req.ok(Req.obj("pay", pay, "order_id", s(order, "order_id")));
    }

    /** Gold top-up: version, token, pay_type (1 wx / 2 ali), money. */
    static JsonObject threePay(Req r) {
        if (r.me() == null) return Req.fail("请先登录");
        if (!r.p("pay_type").equals("1") && !r.p("pay_type").equals("2")) return Req.fail("请选择支付方式");
        return pay(newOrder(r, "gold", r.p("pay_type")), r.p("pay_type"));
    }

    /** VIP order: money, type (3), pay_type; data is the order id. */
    static JsonObject orderNo(Req r) {
        if (r.me() == null) return Req.fail("请先登录");
        return Req.ok(new JsonPrimitive(s(newOrder(r, r.p("type"), r.p("pay_type")), "order_id")));
    }

    /** The pay string of one of my orders: order_id. */
    static JsonObject payOrder(Req r, String payType) {
        if (r.me() == null) return Req.fail("请先登录");
        List<JsonObject> rows = r.store.match("pay_orders", "order_id", r.p("order_id"), "uid", r.myUid());
        if (rows.isEmpty()) return Req.fail("订单不存在");
        return pay(rows.get(0), payType);
    }

    /** Web login by QR: key (from the scanned address), token, user_uniq; the key is recorded as confirmed. */
    static JsonObject qrcodeLogin(Req r) {
        if (r.badToken()) return Req.expired();
        if (r.me() == null) return Req.fail("请先登录");
        if (r.p("key").isEmpty()) return Req.fail("该二维码无效");
        r.store.add("qr_logins", Req.obj("key", r.p("key"), "uid", r.myUid(), "user_uniq", r.p("user_uniq"),
                "created_at", Store.now()));
        return Req.ok("登录成功", new JsonObject());
    }

    /**
     * Step 1 of a post: token, title, image[i] files. Keeps a draft; code "1" with data[]
     * {case_id, save_name} per image (in image[i] order), or "2" with data[0].case_id when there are none.
     */
    static JsonObject postImages(Req r) {
        if (r.me() == null) return Req.fail("请先登录");
        if (r.p("title").isEmpty()) return Req.fail("请输入标题");
        String id = String.valueOf(Math.max(Long.parseLong(r.store.nextId("posts", "id")),
                Long.parseLong(r.store.nextId("post_drafts", "id"))));
        JsonObject draft = r.store.add("post_drafts", Req.obj("id", id, "uid", r.myUid(), "title", r.p("title")));
        List<Integer> images = new ArrayList<>();
        for (String name : r.files.keySet()) {
            if (name.matches("image\\[\\d+]")) images.add(Integer.parseInt(name.substring(6, name.length() - 1)));
        }
        Collections.sort(images);
        JsonArray data = new JsonArray();
        for (int i : images) data.add(Req.obj("case_id", id, "save_name", r.save("image[" + i + "]", "post" + id + "_" + i)));
        draft.add("images", data.deepCopy());
        if (images.isEmpty()) {
            data.add(Req.obj("case_id", id));
            return Req.reply("2", "请求成功", data);
        }
        return Req.ok(data);
    }

    /**
     * Step 2: id (the draft), type_id, content (with each image's save_name, as this server's URL,
     * in its place; stored as an img tag), logo (up to 3 image URLs, comma-separated): the post goes live.
     */
    static JsonObject postContent(Req r) {
        if (r.me() == null) return Req.fail("请先登录");
        List<JsonObject> drafts = r.store.match("post_drafts", "id", r.p("id"), "uid", r.myUid());
        if (drafts.isEmpty()) return Req.fail("帖子不存在");
        if (r.store.find("forum_types", "id", r.p("type_id")) == null) return Req.fail("请选择帖子类型");
        JsonArray logo = new JsonArray();
        for (String url : r.p("logo").split(",")) if (!url.isEmpty()) logo.add(url);
        JsonObject draft = drafts.get(0);
        r.store.remove("post_drafts", draft);
        String content = r.p("content");
        for (JsonElement e : draft.getAsJsonArray("images")) {
            String name = s(e.getAsJsonObject(), "save_name");
            content = content.replaceAll("(https?://[^/\\s\"<]+/)?" + Pattern.quote(name), "<img src=\"" + name + "\"/>");
        }
        r.store.add("posts", Req.obj("id", s(draft, "id"), "uid", r.myUid(), "type_id", r.p("type_id"),
                "title", s(draft, "title"), "content", content, "creattime", Store.now(), "comment_count", "0",
                "view_count", "0", "collect_count", "0", "like_count", "0", "logo", logo, "essence", "0", "top", "0"));
        return Req.ok("发布成功", new JsonObject());
    }
}
