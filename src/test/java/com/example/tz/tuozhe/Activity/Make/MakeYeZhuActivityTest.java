/*
 * Checks MakeYeZhuActivity, an owner's appointment list reached from the mine tab: the first page
 * and paging, a failed refresh, and the empty view. Its open helper is package-visible so that
 * MakeSheJiShiActivityTest can check the owner's side.
 */
package com.example.tz.tuozhe.Activity.Make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MakeYeZhuActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    /** Mine tab → 我的预约量房, as this owner. */
    static Activity open(String phone) {
        Api.login(RuntimeEnvironment.getApplication(), phone);
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.yezhu_yuyue);
        // Api.next takes the activity that the tap started from home.
        return Api.next(home, MakeYeZhuActivity.class);
    }

    @Test
    public void showsMyAppointmentsAndLoadsTheNextPage() {
        Activity activity = open("13800000001");
        RecyclerView list = activity.findViewById(R.id.dynamic_recycler);
        assertEquals(6, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.message);
        // A row's message joins province, city and district, style and area, separated by " | "
        // and ending in m².
        assertEquals("浙江 杭州 西湖区 | 住宅 | 90m²", first.getText().toString());

        Api.drag(activity.findViewById(R.id.toload), true);
        // The first page holds six rows; a pull-up adds the seventh.
        assertEquals(7, list.getChildCount());
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        // Starting again here gives the server handle; the endpoint goes down only after the first
        // load has filled the list.
        ApiServer server = Api.start();
        SmartRefreshLayout refresh = open("13800000001").findViewById(R.id.toload);
        server.down.add("Order/owner_ordered");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        // Removes every demand of user 10 before the screen opens, so the first load is empty.
        for (JsonObject demand : Api.store().match("demands", "uid", "10")) Api.store().remove("demands", demand);
        Activity activity = open("13800000010");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.queshen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toload).getVisibility());
    }
}
