// Part of the tuozhe API server stand-in: registration, third-party login and binding, profile edits, feedback.
package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import static server.Store.s;

class AccountRoutes implements ApiServer.Routes {
    @Override
    public void register(ApiServer server) {
        server.on("Login/register", AccountRoutes::register);
        server.on("Login/other_login", AccountRoutes::otherLogin);
        server.on("Login/binding", AccountRoutes::binding);
        server.on("Login/change", AccountRoutes::forgotCode);
        server.on("Login/change_pwd", AccountRoutes::forgotPassword);
        server.on("Login/alidayu_sms_apply", UserRoutes::sendCode);
        server.on("Post/checkVerifyCode", r -> codeOk(r) ? Req.ok("Success", new JsonObject()) : Req.fail("验证码错误"));
        server.on("Profile/update", AccountRoutes::update);
        server.on("Profile/change_pwd", AccountRoutes::changePassword);
        server.on("Profile/feedback", AccountRoutes::feedback);
        server.on("Upload/avatar", r -> upload(r, "avatar"));
        server.on("Upload/background_image", r -> upload(r, "background_image"));
        server.on("Detail/account_binding", AccountRoutes::accountBinding);
        server.on("Post/designer_settled", AccountRoutes::settle);
    }

    /** The code the phone (mobile) was last sent matches code. */
    static boolean codeOk(Req r) {
        String code = r.store.smsCodes.get(UserRoutes.phone(r));
        return code != null && code.equals(r.p("code"));
    }

    /** A new user row with the seed's fields. */
    static JsonObject newUser(Store store, String phone, String password, String userType, String nick) {
        String uid = store.nextId("users", "uid");
        return store.add("users", Req.obj("uid", uid, "phone", phone, "password", password,
                "token", UUID.randomUUID().toString(), "user_type", userType, "nick_name", nick, "sex", "1",
                "avatar", "", "background_image", "", "address", "", "intro", "", "space", "", "experience", "",
                "minimum", "", "maximum", "", "charge", "", "account", "0", "vip", "0", "vipduetime", "0",
                "status", "0", "days_num", "0", "user_uniq", "u" + uid, "share_links", "share/user_details/uid/" + uid));
    }

    /** mobile, code (Login/alidayu_sms), password, user_type 1/2; data as Login/index. */
    static JsonObject register(Req r) {
        String phone = UserRoutes.phone(r);
        if (!phone.matches("1\\d{10}")) return Req.fail("手机号格式不正确");
        if (!codeOk(r)) return Req.fail("验证码错误");
        if (r.store.userByPhone(phone) != null) return Req.fail("该手机号已注册");
        if (r.p("password").length() < 6) return Req.fail("密码至少6位");
        if (!r.p("user_type").matches("[12]")) return Req.fail("请选择身份");
        r.store.smsCodes.remove(phone);
        JsonObject u = newUser(r.store, phone, r.p("password"), r.p("user_type"), "用户" + phone.substring(7));
        return Req.ok("注册成功", UserRoutes.profile(r.store, u, u));
    }

    /**
     * code (the WeChat auth code; this stand-in takes "wx-" + code as the openid): the account
     * bound to that openid, or a new one without a phone. data {token, uid, user_type,
     * login_name (the phone, "" when none), openid}.
     */
    static JsonObject otherLogin(Req r) {
        if (r.p("code").isEmpty()) return Req.fail("授权失败");
        String openid = "wx-" + r.p("code");
        JsonObject u = r.store.find("users", "weixin_openid", openid);
        if (u == null) {
            u = newUser(r.store, "", "", "", "微信用户");
            u.addProperty("weixin_openid", openid);
            u.addProperty("is_weixin", "1");
        }
        JsonObject d = Req.pick(u, "token", "uid", "user_type");
        d.addProperty("login_name", s(u, "phone"));
        d.addProperty("openid", openid);
        return Req.ok("登录成功", d);
    }

    /** token (the third-party account), openid, mobile, code, type (2 qq / 1 other), user_type. */
    static JsonObject binding(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        String phone = UserRoutes.phone(r);
        if (!codeOk(r)) return Req.fail("验证码错误");
        JsonObject other = r.store.userByPhone(phone);
        if (other != null && other != me) return Req.fail("该手机号已被其他账号使用");
        r.store.smsCodes.remove(phone);
        me.addProperty("phone", phone);
        me.addProperty("user_type", r.p("user_type").matches("[12]") ? r.p("user_type") : "1");
        me.addProperty(r.p("type").equals("2") ? "is_qq" : "is_weixin", "1");
        return Req.ok("绑定成功", new JsonObject());
    }

    /** Forgotten password, step 1: a code to a registered phone. */
    static JsonObject forgotCode(Req r) {
        if (r.store.userByPhone(UserRoutes.phone(r)) == null) return Req.fail("该手机号未注册");
        return UserRoutes.sendCode(r);
    }

    /** Step 2: mobile, code, pwd; message "修改成功". */
    static JsonObject forgotPassword(Req r) {
        JsonObject u = r.store.userByPhone(UserRoutes.phone(r));
        if (u == null) return Req.fail("该手机号未注册");
        if (!codeOk(r)) return Req.fail("验证码错误");
        if (r.p("pwd").length() < 6) return Req.fail("密码至少6位");
        r.store.smsCodes.remove(UserRoutes.phone(r));
        u.addProperty("password", r.p("pwd"));
        return Req.ok("修改成功", new JsonObject());
    }

    /** old_pwd, new_pwd. */
    static JsonObject changePassword(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        if (!s(me, "password").equals(r.p("old_pwd"))) return Req.fail("原密码错误");
        if (r.p("new_pwd").length() < 6) return Req.fail("密码至少6位");
        me.addProperty("password", r.p("new_pwd"));
        return Req.ok("修改成功", new JsonObject());
    }

    private static final String[] PROFILE = {"nick_name", "sex", "address", "intro", "space", "experience", "minimum", "maximum"};

    /**
     * Any of nick_name, sex, address, intro, and for designers space, experience, minimum, maximum
     * (yuan per m²; charge is made from them: "min-max元/㎡", 0-0 negotiable, "" while one is
     * empty). data as Detail/user_data.
     */
    static JsonObject update(Req r) {
        if (r.badToken()) return Req.expired();
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        if (r.has("nick_name") && r.p("nick_name").trim().isEmpty()) return Req.fail("昵称不能为空");
        for (String key : PROFILE) if (r.has(key)) me.addProperty(key, r.p(key).trim());
        if (r.has("minimum") || r.has("maximum")) {
            long min = Req.num(me, "minimum"), max = Math.max(min, Req.num(me, "maximum"));
            boolean unset = s(me, "minimum").isEmpty() || s(me, "maximum").isEmpty();
            me.addProperty("charge", unset ? "" : max == 0 ? "价格面议" : min + "-" + max + "元/㎡");
        }
        return Req.ok("修改成功", UserRoutes.profile(r.store, me, me));
    }

    /** Multipart: token and a file part (any name); the user's avatar or background_image becomes that picture, kept at this server. data {key}. */
    static JsonObject upload(Req r, String key) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        if (r.files.isEmpty()) return Req.fail("请选择图片");
        String name = r.save(r.files.keySet().iterator().next(), key + "_" + s(me, "uid") + "_" + UUID.randomUUID().toString().substring(0, 8));
        me.addProperty(key, name);
        return Req.ok("上传成功", Req.obj(key, name));
    }

    /** data {mobile, is_qq, is_weixin, is_weibo} ("1" bound, "0" not). */
    static JsonObject accountBinding(Req r) {
        if (r.badToken()) return Req.expired();
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        JsonObject d = Req.obj("mobile", s(me, "phone"));
        for (String key : new String[]{"is_qq", "is_weixin", "is_weibo"}) d.addProperty(key, s(me, key).equals("1") ? "1" : "0");
        return Req.ok(d);
    }

    /** content (+ contact). */
    static JsonObject feedback(Req r) {
        if (r.p("content").trim().isEmpty()) return Req.fail("请输入反馈内容");
        r.store.add("feedback", Req.obj("uid", r.myUid(), "content", r.p("content"), "contact", r.p("contact"),
                "created_at", Store.nowText()));
        return Req.ok("提交成功，感谢您的反馈", new JsonObject());
    }

    /**
     * A certification request: RenZhengNewActivity (name, mobile, wechat, organization, is_case),
     * SureActivity (multipart: type 1, mobile, industry, organization, file img_card) or UpActivity
     * (multipart: type 2, name, number, mobile, organization, position, job_type, file img_card).
     * Kept in the settlements table; the user's status becomes "2" (under review) unless certified.
     */
    static JsonObject settle(Req r) {
        JsonObject me = r.me();
        if (me == null) return Req.fail("请先登录");
        if (r.p("mobile").isEmpty()) return Req.fail("请完善信息");
        if (r.has("type") && !r.files.containsKey("img_card")) return Req.fail("请上传证件照片");
        JsonObject row = Req.obj("uid", s(me, "uid"), "created_at", Store.nowText());
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("token") && !e.getKey().equals("version")) row.addProperty(e.getKey(), e.getValue());
        }
        if (r.files.containsKey("img_card")) row.addProperty("img_card", r.save("img_card", "card_" + s(me, "uid") + "_" + UUID.randomUUID().toString().substring(0, 8)));
        r.store.add("settlements", row);
        if (!s(me, "status").equals("3")) me.addProperty("status", "2");
        return Req.ok("提交成功，请等待审核", new JsonObject());
    }
}
