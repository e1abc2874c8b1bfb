/*
 * Checks SendOrdersActivity, the orders dispatched to a designer: accepting and rejecting, paging,
 * reloading on return, the empty view, and a designer certified while the screen is away. dispatch
 * copies order 1003 for a given designer, and the lifecycle calls on the controller act as leaving
 * and returning to the screen.
 */
package com.example.tz.tuozhe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Activity.Make.MakeSheJiShiActivityTest;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SendOrdersActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void aDesignerAcceptsAndRejectsDispatchedOrders() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000002");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_message);
        Api.click(home.getWindow().getDecorView(), "新的预约");
        ViewGroup list = Api.next(home, SendOrdersActivity.class).findViewById(R.id.dynamic_recycler);
        assertEquals(2, list.getChildCount());
        // Designer 2 starts with two dispatched orders, and row 0 is 1003.
        assertTrue(Api.shows(list.getChildAt(0), "浙江 杭州 拱墅区 | 商业 | 120m²"));

        // Reuses the helper: row 0 (1003) is accepted and row 1 (1010) rejected.
        MakeSheJiShiActivityTest.acceptAndReject(list, 0, "1003", 1, "1010");
        // The accepted row then shows the owner's name, area and phone.
        assertTrue(Api.shows(list.getChildAt(0), "业主：\n李业主 | 浙江 杭州 拱墅区 | 13800000001"));
        assertTrue(Api.shows(list.getChildAt(1), "已拒绝"));
    }

    /** A new order dispatched to this designer, like order 1003. */
    private static void dispatch(String designer) {
        // The copy keeps 1003's other fields, so it is dispatched the same way, but to the given
        // designer id.
        Api.copy("demands", "demand_id", "1003").addProperty("designer", designer);
    }

    @Test
    public void loadsMoreKeepsThePagesOnReturnAndShowsAnEmptyList() {
        // Five copies plus the two stored orders give seven: six on the first page and the seventh
        // after a pull-up.
        for (int i = 0; i < 5; i++) dispatch("2");
        Api.login(RuntimeEnvironment.getApplication(), "13800000002");
        ActivityController<SendOrdersActivity> screen = Robolectric.buildActivity(SendOrdersActivity.class).setup();
        Api.idle();
        Activity activity = screen.get();
        ViewGroup list = activity.findViewById(R.id.dynamic_recycler);
        SmartRefreshLayout refresh = activity.findViewById(R.id.toload);
        assertEquals(6, list.getChildCount());
        Api.drag(refresh, true);
        assertEquals(7, list.getChildCount());

        // leaving and coming back reloads the first page
        screen.pause().stop().restart().start().resume();
        Api.idle();
        assertEquals(6, list.getChildCount());

        // Removes every dispatched order of designer 2, so the pull-down gets an empty list and
        // shows queshen.
        for (JsonObject order : Api.store().match("demands", "designer", "2", "kind", "distribute")) Api.store().remove("demands", order);
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.queshen).getVisibility());
    }

    @Test
    public void aDesignerCertifiedWhileAwaySeesTheOrdersOnReturn() {
        dispatch("9");
        Api.login(RuntimeEnvironment.getApplication(), "13800000009");
        ActivityController<SendOrdersActivity> screen = Robolectric.buildActivity(SendOrdersActivity.class).setup();
        Api.idle();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.no).getVisibility());

        // Status 3 is set in the store while the screen is stopped; on resume the screen lists the
        // one order.
        Api.store().user("9").addProperty("status", "3");
        screen.pause().stop().restart().start().resume();
        Api.idle();
        ViewGroup list = screen.get().findViewById(R.id.dynamic_recycler);
        assertTrue(list.isShown());
        assertEquals(1, list.getChildCount());
    }
}
