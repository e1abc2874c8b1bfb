/*
 * Checks OrderFormActivity, the list of bought videos reached from the mine tab. Each test starts
 * its own server, logs in 13800000004 and buys videos by calling the server directly with the
 * login's token, then reads the list; started() reports what a row click opened as the class name
 * and the id extra.
 */
package com.example.tz.tuozhe.Activity.Orderform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Activity.Video.AllVideoOnActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.ApiServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderFormActivityTest {

    /** Bought series 402 and lesson 4012 show under 整套视频 and 单个视频, and open their screens. */
    @Test
    public void listsMySeriesAndSingleVideos() {
        ApiServer server = Api.start();
        Map<String, String> params = new HashMap<>();
        params.put("token", Store.s(Api.login(RuntimeEnvironment.getApplication(), "13800000004"), "token"));
        params.put("id", "402");
        // Order/pay_video buys a whole series and Order/pay_video_order a single lesson; the map
        // is reused with only the id changed.
        server.call("Order/pay_video", params);
        params.put("id", "4012");
        server.call("Order/pay_video_order", params);

        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.send_orders);
        Activity orders = Api.next(home, OrderFormActivity.class);
        View screen = orders.getWindow().getDecorView();
        // Clicking the series' title opens TaoVideoActivity with id 402.
        Api.click(screen, "手绘效果图");
        assertEquals(TaoVideoActivity.class.getName() + " 402", started());

        // Switches to the single-video tab, whose lesson row opens AllVideoOnActivity.
        Api.click(screen, "单个视频");
        Api.click(screen, "色彩搭配");
        assertEquals(AllVideoOnActivity.class.getName() + " 4012", started());
    }

    /** Seven bought series (a page is 6): 整套视频 loads the seventh; a refresh that fails ends. */
    @Test
    public void mySeriesLoadTheNextPageAndARefreshThatFailsEnds() {
        ApiServer server = Api.start();
        Map<String, String> params = new HashMap<>();
        params.put("token", Store.s(Api.login(RuntimeEnvironment.getApplication(), "13800000004"), "token"));
        // Buys series 401 to 407, seven in all, one more than a page holds.
        for (int id = 401; id <= 407; id++) {
            params.put("id", String.valueOf(id));
            server.call("Order/pay_video", params);
        }
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.send_orders);
        View screen = Api.next(home, OrderFormActivity.class).getWindow().getDecorView();
        ViewGroup list = Api.shown(screen, R.id.recyclerview);
        // The first page holds six rows; a pull-up adds the seventh.
        assertEquals(6, list.getChildCount());
        SmartRefreshLayout refresh = Api.shown(screen, R.id.toload);
        Api.drag(refresh, true);
        assertEquals(7, list.getChildCount());

        // Marked down after the load, so only the refresh fails.
        server.down.add("Profile/orders_lists");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }

    private static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class name, a space and the id, so series 402 gives TaoVideoActivity's full name
        // followed by " 402".
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("id");
    }
}
