/*
 * Drives the login screens end to end in Robolectric against the test API server that Api.start
 * brings up. The flows covered are password login from the mine tab, SMS-code login, WeChat login
 * followed by binding a phone, designer registration, and password reset. Most tests first make a
 * rejected attempt (wrong password or code, or a phone already taken) and read its toast, then
 * make the accepted one on the same screen. Outcomes are checked in the "DATA" shared preferences,
 * the JPush alias, the server's Store, or the next activity started. The helpers login and
 * sendCode work on any of these screens because they all use the ids mobile_number, password,
 * code_number, get_code and sure.
 */
package com.example.tz.tuozhe.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.Activity.Binding.BindingActivity;
import com.example.tz.tuozhe.Activity.WangJiActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Register.RegisterActivity;
import com.example.tz.tuozhe.Register.RegisterActivity_Select;
import com.example.tz.tuozhe.View.HomeActivity;
import com.example.tz.tuozhe.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Api.start();
        // Clears the static alias so that a value left by an earlier test can't satisfy the alias
        // check in the password-login test.
        JPushInterface.alias = null;
    }


    /**
     * Text of the most recent toast; each test reads it right after a tap to see the server's
     * error message for that tap.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The "DATA" preferences where the login screens keep token, user_type and mobile_name;
     * getString(..., "") returns "" when nothing has been stored.
     */
    private static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE);
    }

    /** Types phone and password on a fresh login screen and taps 登录. */
    private static LoginActivity login(String phone, String password) {
        // Builds a fresh LoginActivity on each call, so a second login(...) in the same test
        // starts with empty fields.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Api.type(login, R.id.mobile_number, phone);
        Api.type(login, R.id.password, password);
        Api.tap(login, R.id.sure);
        return login;
    }

    /** Taps 获取验证码 for the phone typed and types the code the server sent (or wrong, a wrong one). */
    private static void sendCode(Activity activity, String phone, boolean wrong) {
        Api.type(activity, R.id.mobile_number, phone);
        Api.tap(activity, R.id.get_code);
        // After get_code, the server's store holds the code it sent in smsCodes under this phone;
        // "000000x" is the value the tests expect it to reject.
        Api.type(activity, R.id.code_number, wrong ? "000000x" : Api.store().smsCodes.get(phone));
    }

    @Test
    public void logsInWithPhoneAndPasswordFromTheMineTab() {
        // Starts from HomeActivity, so the test also covers the route mine tab → login button →
        // LoginActivity.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.login);
        LoginActivity login = Api.next(home, LoginActivity.class);
        Api.type(login, R.id.mobile_number, "13800000001");
        Api.type(login, R.id.password, "111111");
        Api.tap(login, R.id.sure);
        assertEquals("密码错误", toast());
        // A wrong password stores no token, so the default "" comes back.
        assertEquals("", data().getString("token", ""));

        // The second attempt on the same screen succeeds: the owner's token is stored, and the
        // user id "1" becomes the JPush alias.
        Api.type(login, R.id.password, "123456");
        Api.tap(login, R.id.sure);
        assertEquals("owner-token-1", data().getString("token", ""));
        assertEquals("1", JPushInterface.alias);
        // A successful login starts HomeActivity again, and its mine tab now shows the user's name
        // and the region line with the role 业主.
        Activity again = Api.next(login, HomeActivity.class);
        Api.tap(again, R.id.tab_mine);
        assertTrue(Api.shows(again.getWindow().getDecorView(), "李业主"));
        assertTrue(Api.shows(again.getWindow().getDecorView(), "浙江 杭州 丨 业主"));
    }

    @Test
    public void logsInWithAnSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // switch_login changes the screen to code login, which makes the code_number field the one
        // that is checked.
        Api.tap(login, R.id.switch_login);
        sendCode(login, "13800000002", true);
        Api.tap(login, R.id.sure);
        assertEquals("验证码错误", toast());
        // After a wrong code the screen stays open for another try.
        assertFalse(login.isFinishing());

        // Types the correct code without requesting a new one, so the code sent earlier must still
        // be accepted.
        Api.type(login, R.id.code_number, Api.store().smsCodes.get("13800000002"));
        Api.tap(login, R.id.sure);
        assertEquals("designer-token-2", data().getString("token", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logsInWithWeChatThenBindsAPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Api.tap(login, R.id.weixin_login);
        // WXAPIFactory.last records every request sent to WeChat; the first one must be the auth
        // request.
        assertTrue(WXAPIFactory.last.sent.get(0) instanceof SendAuth.Req);

        // WeChat answers with the user's consent and an auth code.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("errCode", 0).putExtra("code", "c1")).setup().get();
        // Lets pending main-looper work run, so the entry screen's handling of code "c1" has
        // finished before the next started screen is looked up.
        Api.idle();
        BindingActivity binding = Api.next(entry, BindingActivity.class);
        // yezhu picks the owner role, which the server stores as user_type "1" below.
        Api.tap(binding, R.id.yezhu);
        sendCode(binding, "13900000001", true);
        Api.tap(binding, R.id.sure);
        assertEquals("验证码错误", toast());

        Api.type(binding, R.id.code_number, Api.store().smsCodes.get("13900000001"));
        Api.tap(binding, R.id.sure);
        // The bound user is created or updated in the server's store with is_weixin "1"; its token
        // and phone must match what the app stored.
        JsonObject user = Api.store().userByPhone("13900000001");
        assertEquals("1", Store.s(user, "is_weixin"));
        assertEquals("1", Store.s(user, "user_type"));
        assertEquals(Store.s(user, "token"), data().getString("token", ""));
        assertEquals("13900000001", data().getString("mobile_name", ""));
        Api.next(binding, HomeActivity.class);
    }

    @Test
    public void registersADesignerWhoCanThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Api.tap(login, R.id.register);
        RegisterActivity_Select select = Api.next(login, RegisterActivity_Select.class);
        Api.tap(select, R.id.stylist);
        RegisterActivity register = Api.next(select, RegisterActivity.class);
        Api.type(register, R.id.password, "abcdef");
        // 13800000001 already belongs to a seeded user, so the server refuses the registration.
        sendCode(register, "13800000001", false);
        Api.tap(register, R.id.sure);
        assertEquals("该手机号已注册", toast());

        // A new code is requested for an unused phone on the same screen; the password typed
        // earlier is kept.
        sendCode(register, "13900000002", false);
        Api.tap(register, R.id.sure);
        assertTrue(register.isFinishing());
        // The new designer can log in with the registration password, and the login stores
        // user_type "2".
        assertTrue(login("13900000002", "abcdef").isFinishing());
        assertEquals("2", data().getString("user_type", ""));
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Api.tap(login, R.id.forget);
        WangJiActivity wangJi = Api.next(login, WangJiActivity.class);
        // Resets the password of 13800000001 to abcdef using a correct SMS code.
        sendCode(wangJi, "13800000001", false);
        Api.type(wangJi, R.id.name_massage, "abcdef");
        Api.tap(wangJi, R.id.sure);
        assertTrue(wangJi.isFinishing());

        // The old password now fails with 密码错误 and the login screen stays open; the new one logs
        // in.
        assertFalse(login("13800000001", "123456").isFinishing());
        assertEquals("密码错误", toast());
        assertTrue(login("13800000001", "abcdef").isFinishing());
    }
}
