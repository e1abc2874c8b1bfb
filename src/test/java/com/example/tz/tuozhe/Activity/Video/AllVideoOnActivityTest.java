/*
 * Robolectric tests of buying videos with gold, on the lesson screen and on the older series
 * screen, through the local API server. Each test logs a seeded user in by phone and opens the
 * screen by its Intent extras. It buys through the confirm dialog using TaoVideoActivityTest.buy.
 * It then checks the screen, the user's account, the orders table and the gold log.
 */
package com.example.tz.tuozhe.Activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import server.ApiServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AllVideoOnActivityTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    /** Opens the screen by its Intent with these extras, logged in as phone. */
    private static Activity open(Class<? extends Activity> screen, String phone, String... extras) {
        // Logging in first stores the user's login data before the activity is built.
        Api.login(RuntimeEnvironment.getApplication(), phone);
        return Api.open(screen, extras);
    }

    @Test
    public void showsTheVideoAndBuysItWithGold() {
        Activity activity = open(AllVideoOnActivity.class, "13800000001", "id", "4012");
        View screen = activity.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "色彩搭配"));
        assertTrue(Api.shows(screen, "5金币"));

        TaoVideoActivityTest.buy(activity, R.id.pay_all);
        assertTrue(Api.shows(screen, "已购买"));
        // Once bought, the player holds lesson 4012's file under the server base.
        assertEquals(server.base() + "video/4012.mp4", ((JCVideoPlayer) activity.findViewById(R.id.jc_video)).url);
        // User 1 holds 20 before buying, as TaoVideoActivityTest shows; the 5-gold price leaves 20
        // − 5 = 15.
        assertEquals("15", Store.s(Api.store().find("users", "uid", "1"), "account"));
        // A single lesson is ordered as type 2 with the lesson id; the series below is ordered as
        // type 1.
        assertEquals(1, Api.store().match("orders", "uid", "1", "type", "2", "source_id", "4012").size());
        assertEquals(1, Api.store().match("gold", "uid", "1", "money", "5", "options", "购买课时").size());

        // The older VideoActivity shows a series by its Intent ("dan").
        assertTrue(Api.shows(open(VideoActivity.class, "13800000001", "id", "401", "type", "dan")
                .getWindow().getDecorView(), "30金币"));
    }

    @Test
    public void theOlderVideoActivityBuysTheSeriesItShows() {
        Activity activity = open(VideoActivity.class, "13800000002", "id", "401", "type", "dan");
        Api.tap(activity, R.id.pay);
        // Polls, idling the main looper, until the type-1 order for series 401 appears for user 2.
        Api.until(() -> !Api.store().match("orders", "uid", "2", "type", "1", "source_id", "401").isEmpty());
        // 90 after the 30-gold series price means user 2 held 120 before.
        assertEquals("90", Store.s(Api.store().find("users", "uid", "2"), "account"));
        // A bought series then reads 免费, and the rl_fei pay row is hidden.
        Api.until(() -> Api.shows(activity.getWindow().getDecorView(), "免费"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_fei).getVisibility());
    }

    @Test
    public void theOlderVideoActivityShowsALessonsIntroductionOnItsTab() {
        Activity activity = open(VideoActivity.class, "13800000001", "id", "4012", "type", "all");
        Api.tap(activity, R.id.rl2);
        assertEquals("十节课入门室内设计。", ((TextView) activity.findViewById(R.id.jieshao)).getText().toString().trim());
    }

    @Test
    public void aShortBalanceIsRefused() {
        // User 7's balance is short, so no order at all may be written for that user.
        Activity activity = open(AllVideoOnActivity.class, "13800000007", "id", "4012");
        TaoVideoActivityTest.buy(activity, R.id.pay_all);
        assertEquals("金币不足，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(Api.store().match("orders", "uid", "7").isEmpty());
    }
}
