// Part of the tuozhe API server stand-in: login (password, SMS code), profile, follows,
// gold records, daily check-in and the version check.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import static server.Store.s;

class UserRoutes implements ApiServer.Routes {
    private static final Random RANDOM = new Random();

    @Override
    public void register(ApiServer server) {
        server.on("Login/index", UserRoutes::login);
        server.on("Login/alidayu_sms", UserRoutes::sendCode);
        server.on("Login/code_login", UserRoutes::codeLogin);
        server.on("Detail/user_data", UserRoutes::userData);
        server.on("Detail/user", r -> {
            JsonObject u = r.store.user(r.p("uid"));
            return u == null ? Req.fail("用户不存在") : Req.ok(Req.pick(u, "uid", "account"));
        });
        server.on("Follow/lists", UserRoutes::followLists);
        server.on("Follow/dofollow", UserRoutes::follow);
        server.on("Follow/unfollow", UserRoutes::unfollow);
        server.on("Profile/running", UserRoutes::goldRecords);
        server.on("Detail/check_sign", UserRoutes::checkSign);
        server.on("Post/sign", UserRoutes::sign);
        server.on("Profile/version_control", UserRoutes::version);
    }

    static String phone(Req r) {
        return r.has("mobile") ? r.p("mobile") : r.p("phone");
    }

    /** mobile (or phone) + password (or pwd). */
    static JsonObject login(Req r) {
        JsonObject u = r.store.userByPhone(phone(r));
        if (u == null) return Req.fail("该手机号未注册");
        String password = r.has("password") ? r.p("password") : r.p("pwd");
        if (!s(u, "password").equals(password)) return Req.fail("密码错误");
        return Req.ok("登录成功", profile(r.store, u, u));
    }

    static JsonObject sendCode(Req r) {
        String phone = phone(r);
        if (!phone.matches("1\\d{10}")) return Req.fail("手机号格式不正确");
        r.store.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return Req.ok("发送成功", new JsonObject());
    }

    /** mobile + code (the one Login/alidayu_sms sent). */
    static JsonObject codeLogin(Req r) {
        String phone = phone(r);
        String code = r.store.smsCodes.get(phone);
        if (code == null || !code.equals(r.p("code"))) return Req.fail("验证码错误");
        JsonObject u = r.store.userByPhone(phone);
        if (u == null) return Req.fail("该手机号未注册");
        r.store.smsCodes.remove(phone);
        return Req.ok("登录成功", profile(r.store, u, u));
    }

    /** The user named by uid (default: the token's user); the token only in one's own data. */
    static JsonObject userData(Req r) {
        if (r.badToken()) return Req.expired();
        JsonObject me = r.me();
        JsonObject u = r.p("uid").isEmpty() ? me : r.store.user(r.p("uid"));
        if (u == null) return Req.fail(me == null ? "请先登录" : "用户不存在");
        return Req.ok(profile(r.store, u, me));
    }

    static JsonObject profile(Store store, JsonObject u, JsonObject me) {
        String uid = s(u, "uid");
        JsonObject d = u.deepCopy();
        d.remove("password");
        d.remove("phone");
        d.addProperty("login_name", s(u, "phone"));
        if (!s(me, "uid").equals(uid)) d.addProperty("token", "");
        d.addProperty("follows", store.follows(s(me, "uid"), uid) ? "1" : "0");
        d.addProperty("follow_count", String.valueOf(store.match("follows", "uid", uid).size()));
        d.addProperty("follower_count", String.valueOf(store.match("follows", "follow_id", uid).size()));
        d.addProperty("case_num", String.valueOf(store.match("cases", "uid", uid).size()));
        d.addProperty("circle_num", String.valueOf(store.match("posts", "uid", uid).size()));
        return d;
    }

    /** type follow (whom I follow) or follower (who follows me); follow "1" = I follow them, "2" = not. */
    static JsonObject followLists(Req r) {
        final JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        final boolean followers = r.p("type").equals("follower");
        List<JsonObject> rows = r.store.match("follows", followers ? "follow_id" : "uid", s(me, "uid"));
        Collections.reverse(rows);
        return Req.ok(r.page(rows, f -> {
            JsonObject u = r.store.user(s(f, followers ? "uid" : "follow_id"));
            JsonObject row = Req.pick(u, "uid", "avatar", "nick_name", "intro", "user_type");
            row.addProperty("follow", r.store.follows(s(me, "uid"), s(u, "uid")) ? "1" : "2");
            return row;
        }));
    }

    static JsonObject follow(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        JsonObject target = r.store.user(r.p("follow_id"));
        if (target == null) return Req.fail("用户不存在");
        if (s(target, "uid").equals(s(me, "uid"))) return Req.fail("不能关注自己");
        if (r.store.follows(s(me, "uid"), s(target, "uid"))) return Req.fail("您已关注过了");
        r.store.add("follows", Req.obj("uid", s(me, "uid"), "follow_id", s(target, "uid")));
        MessageRoutes.send(r.store, target, me, "15", s(me, "uid"), "新的关注", s(me, "nick_name") + " 关注了你");
        return Req.ok("关注成功", new JsonObject());
    }

    static JsonObject unfollow(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        List<JsonObject> rows = r.store.match("follows", "uid", s(me, "uid"), "follow_id", r.p("follow_id"));
        if (rows.isEmpty()) return Req.fail("您还没有关注");
        r.store.remove("follows", rows.get(0));
        return Req.ok("取消关注成功", new JsonObject());
    }

    static JsonObject goldRecords(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        List<JsonObject> rows = r.store.match("gold", "uid", s(me, "uid"));
        Collections.reverse(rows);
        return Req.ok(r.page(rows, g -> Req.pick(g, "id", "money", "money_flag", "options", "created_at")));
    }

    /** code "1" when the user has checked in today. */
    static JsonObject checkSign(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        return signedToday(r.store, me) ? Req.ok("今日已签到", new JsonObject()) : Req.fail("今日未签到");
    }

    /** Check-in: once a day, SIGN_GOLD gold; data is the amount. */
    static final int SIGN_GOLD = 5;

    static JsonObject sign(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        if (signedToday(r.store, me)) return Req.fail("今日已签到");
        String uid = s(me, "uid");
        r.store.add("signs", Req.obj("uid", uid, "date", Store.today()));
        r.store.add("gold", Req.obj("id", r.store.nextId("gold", "id"), "uid", uid, "money", String.valueOf(SIGN_GOLD),
                "money_flag", "+", "options", "每日签到", "created_at", Store.nowText()));
        r.store.bump(me, "account", SIGN_GOLD);
        r.store.bump(me, "days_num", 1);
        return Req.ok("签到成功", new JsonPrimitive(String.valueOf(SIGN_GOLD)));
    }

    static boolean signedToday(Store store, JsonObject u) {
        return !store.match("signs", "uid", s(u, "uid"), "date", Store.today()).isEmpty();
    }

    /** version (the app's, e.g. 1.0): the newest version's force_renewal and content when the app's is older, else force_renewal "0". */
    static JsonObject version(Req r) {
        JsonObject newest = r.store.settings().getAsJsonObject("version");
        String[] a = r.p("version").split("\\."), b = s(newest, "newest").split("\\.");
        int newer = 0;
        for (int i = 0; newer == 0 && i < Math.max(a.length, b.length); i++) {
            newer = Integer.compare(i < b.length ? Integer.parseInt(b[i]) : 0, i < a.length ? Integer.parseInt(a[i]) : 0);
        }
        JsonObject d = Req.pick(newest, "newest", "force_renewal", "content");
        if (newer <= 0) d.addProperty("force_renewal", "0");
        return Req.ok(d);
    }
}
