/*
 * Robolectric tests of the screen for series 401 and of the purchases, downloads and offline
 * playback reached from it. Two static helpers are shared, also with AllVideoOnActivityTest. open
 * logs a user in by phone before building the screen. buy taps a buy button, confirms in the
 * latest dialog and idles. The tests check toasts, visibility, account values, store rows and a
 * downloaded file played from the order screen.
 */
package com.example.tz.tuozhe.Activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tz.tuozhe.Activity.DownVideoActivity;
import com.example.tz.tuozhe.Activity.Orderform.OrderFormActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import server.ApiServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class TaoVideoActivityTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    /** The series 401 (set 30 gold; lesson 1 free, lesson 2 5 gold) as this user sees it. */
    static Activity open(String phone) {
        Api.login(RuntimeEnvironment.getApplication(), phone);
        return Api.open(TaoVideoActivity.class, "id", "401");
    }

    /** Taps a buy button and confirms in the dialog. */
    static void buy(Activity activity, int button) {
        Api.tap(activity, button);
        // The confirm button sits in the dialog the tap just opened; idling afterwards delivers
        // the buy reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Api.idle();
    }

    private static String account(String uid) {
        return Store.s(Api.store().find("users", "uid", uid), "account");
    }

    @Test
    public void playsTheFreeLessonAndBuysTheWholeSetWithGold() {
        Activity activity = open("13800000002");
        // The free lesson 4011 is already in the player when the screen opens.
        assertEquals(server.base() + "video/4011.mp4", ((JCVideoPlayer) activity.findViewById(R.id.jc_video)).url);
        Api.tap(activity, R.id.rl2);
        assertTrue(Api.shows(activity.findViewById(R.id.rercycler_mulu), "5金币"));

        buy(activity, R.id.pay_all);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_button).getVisibility());
        // The 30-gold set price leaves 90, so user 2 held 120 before.
        assertEquals("90", account("2"));
        assertEquals(1, Api.store().match("orders", "uid", "2", "type", "1", "source_id", "401").size());
        List<JsonObject> gold = Api.store().match("gold", "uid", "2");
        // The last gold row for user 2, read as money_flag plus money, then a space and options,
        // must give -30 and the purchase text.
        assertEquals("-30 购买视频", Store.s(gold.get(gold.size() - 1), "money_flag") + Store.s(gold.get(gold.size() - 1), "money")
                + " " + Store.s(gold.get(gold.size() - 1), "options"));
    }

    @Test
    public void aShortBalanceCannotBuyTheSetButBuysALesson() {
        Activity activity = open("13800000001");
        buy(activity, R.id.pay_all);
        // User 1's 20 is below the 30-gold set, so the balance stays 20 and no type-1 order is
        // made.
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals("20", account("1"));

        // Selecting catalogue child 1, the 5-gold lesson 4012, turns the bottom bar into a
        // single-lesson buy; 20 − 5 leaves 15.
        Api.tap(activity, R.id.rl2);
        ((RecyclerView) activity.findViewById(R.id.rercycler_mulu)).getChildAt(1).performClick();
        assertTrue(Api.shows(activity.findViewById(R.id.ll_button), "购买本节：5金币"));
        buy(activity, R.id.pay_dan);
        assertEquals("15", account("1"));
        assertEquals(1, Api.store().match("orders", "uid", "1", "type", "2", "source_id", "4012").size());
        assertTrue(Api.store().match("orders", "type", "1").isEmpty());
    }

    @Test
    public void downloadsAFreeLessonAndPlaysItOffline() {
        Activity activity = open("13800000001");
        Api.tap(activity, R.id.rl2);
        RecyclerView catalogue = activity.findViewById(R.id.rercycler_mulu);
        // Selecting the paid lesson and then the free one makes the download page list two rows.
        catalogue.getChildAt(1).performClick();
        catalogue.getChildAt(0).performClick();
        Api.tap(activity, R.id.down);
        Activity downloads = Api.next(activity, DownVideoActivity.class);
        RecyclerView rows = downloads.findViewById(R.id.recyclerview);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.down).performClick();
        // Row 1 is the unpaid lesson, so its download is refused with a toast.
        assertEquals("请您先购买此视频", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(0).findViewById(R.id.down).performClick();
        // The download finishes off the main looper; the wait ends once a new toast replaces the
        // refusal, which begins with 请.
        Api.until(() -> !ShadowToast.getTextOfLatestToast().startsWith("请"));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/设计吧视频/空间尺度");
        // The file is saved under DCIM by lesson title and holds 32 × 1024 = 32768 bytes.
        assertEquals(32 * 1024, file.length());

        // 我的订单 → 视频缓存 lists it; a tap plays the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The write-storage permission is granted just before, so the order screen's cache tab can
        // list the file.
        Activity orders = Api.open(OrderFormActivity.class);
        Api.click(orders.getWindow().getDecorView(), "视频缓存");
        RecyclerView cache = orders.findViewById(R.id.video_recyclerview);
        assertTrue(Api.shows(cache, "空间尺度"));
        cache.getChildAt(0).findViewById(R.id.video_box).performClick();
        Activity player = Api.next(orders, BenDiVideoActivity.class);
        // Offline play must hand the player the downloaded file's absolute path.
        assertEquals(file.getAbsolutePath(), ((JCVideoPlayer) player.findViewById(R.id.jc_video)).url);
    }
}
