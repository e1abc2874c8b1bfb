/*
 * Tests the Mine tab of HomeActivity: a session the server has dropped, logging out from settings,
 * the 扫一扫 scanner round trip, and the profile header for an owner and a designer. setUp logs in
 * user 13800000001 and sets a push alias, so each logout test can see both the saved token and the
 * alias cleared. The scan helper chains the tab's tap, a CaptureActivity built from the intent
 * that was started, and its result handed back to Mine. Mine's result handling then runs as it
 * would after a real scan.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Set.SetActivity;
import com.example.tz.tuozhe.Activity.Zxing.CaptureActivity;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        // The alias starts as "1", so a null afterwards shows that the logout path cleared it.
        JPushInterface.alias = "1";
    }

    /**
     * Reads the saved token from the DATA preferences; "" is both the default and what a logout
     * leaves.
     */
    private static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("token", "");
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSignsOut() {
        // The stored user gets a different token, so the app's saved one no longer matches, and
        // opening Mine signs the user out.
        Api.store().userByPhone("13800000001").addProperty("token", "logged-in-elsewhere");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Api.tap(home, R.id.tab_mine);
        assertEquals("", token());
        assertNull(JPushInterface.alias);
        Api.next(home, LoginActivity.class);
    }

    @Test
    public void logsOutFromSettings() {
        // The controller is kept so the activity can later be taken through pause, stop, restart
        // and resume.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity home = controller.get();
        Api.tap(home, R.id.tab_mine);
        assertTrue(Api.shows(home.getWindow().getDecorView(), "李业主"));
        Api.tap(home, R.id.set_);
        SetActivity set = Api.next(home, SetActivity.class);
        Api.tap(set, R.id.logout);
        assertTrue(set.isFinishing());
        assertEquals("", token());
        assertNull(JPushInterface.alias);

        // Bringing the activity back to the front is what makes Mine show the logged-out header
        // after SetActivity finishes.
        controller.pause().stop().restart().resume();
        Api.idle();
        assertTrue(Api.shows(home.getWindow().getDecorView(), "登录设计吧，发现更多精彩"));
    }

    /** The launcher's Mine tab for this logged-in user, camera allowed. */
    private Activity mine(String phone) {
        Api.login(RuntimeEnvironment.getApplication(), phone);
        // With the camera permission granted, the zxing tap starts the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Api.tap(home, R.id.tab_mine);
        return home;
    }

    /** Mine's 扫一扫: the scanner it opens for a result sees text, and its answer goes back to Mine. */
    private void scan(Activity home, String text) throws Exception {
        Api.tap(home, R.id.zxing);
        Intent scan = shadowOf(home).getNextStartedActivity();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).create().get();
        // The capture needs a calling activity, or its result code and intent could not be read
        // back and passed to Mine.
        shadowOf(capture).setCallingActivity(home.getComponentName());
        Api.scan(capture, text);
        // Passing the capture's result to Mine stands in for the system returning from
        // startActivityForResult.
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Api.idle();
    }

    @Test
    public void scanningAWebLoginCodeRecordsTheSessionAndOtherCodesAreRefused() throws Exception {
        Activity home = mine("13800000001");
        scan(home, UrlUtils.ZXING + "?key=web63");
        Activity confirm = Api.next(home, ZxingActivity.class);
        Api.tap(confirm, R.id.sure);
        Api.until(confirm::isFinishing);
        // Confirming writes a qr_logins row under the scanned key, holding this user's uid and
        // user_uniq.
        JsonObject session = Api.store().find("qr_logins", "key", "web63");
        assertEquals("1", Store.s(session, "uid"));
        assertEquals("u0001", Store.s(session, "user_uniq"));

        // Same path and key on another host: the code is refused and no activity is started.
        scan(home, "https://example.org/qrcode_login?key=web63");
        assertEquals("该二维码无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Without the profile (its request failed), Mine has no share link; a scanned code is still answered. */
    @Test
    public void aCodeScannedWithoutTheProfileIsRefused() throws Exception {
        // With Detail/user_data failing, Mine has no profile and no share link that a scanned code
        // could match.
        server.down.add("Detail/user_data");
        Activity home = mine("13800000001");
        scan(home, "https://example.org/other");
        assertEquals("该二维码无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanningMyOwnShareLinkOpensMyPage() throws Exception {
        Activity home = mine("13800000003");
        // The user's own share link, built on the server's base address with uid 3, opens in a
        // BannerActivity WebView.
        String link = server.base() + "share/user_details/uid/3";
        scan(home, link);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), page.getComponent().getClassName());
        Activity banner = Robolectric.buildActivity(BannerActivity.class, page).setup().get();
        assertEquals(link, shadowOf((WebView) banner.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(Api.page(link).contains("陈晓"));
    }

    @Test
    public void anOwnerAndADesignerSeeTheirProfileFromTheServerAndTheirMenu() {
        // The name is changed in the store before opening, so the header must take it from the
        // server.
        Api.store().user("1").addProperty("nick_name", "新名字1");
        Activity home = mine("13800000001");
        View screen = home.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "新名字1"));
        assertTrue(Api.shows(screen, Store.s(Api.store().user("1"), "address") + " 丨 业主"));
        assertTrue(Api.shows(screen, "我的预约量房"));
        // my_demo is hidden for the owner and, below, visible for the designer.
        assertEquals(View.GONE, home.findViewById(R.id.my_demo).getVisibility());

        Api.store().user("2").addProperty("nick_name", "新名字2");
        home = mine("13800000002");
        screen = home.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "新名字2"));
        assertTrue(Api.shows(screen, Store.s(Api.store().user("2"), "address") + " 丨 设计师"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_demo).getVisibility());
    }
}
