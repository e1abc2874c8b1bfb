package com.example.tz.tuozhe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Activity.Make.MakeSheJiShiActivityTest;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertTrue(Api.shows(list.getChildAt(0), "浙江 杭州 拱墅区 | 商业 | 120m²"));

        MakeSheJiShiActivityTest.acceptAndReject(list, 0, "1003", 1, "1010");
        assertTrue(Api.shows(list.getChildAt(0), "业主：\n李业主 | 浙江 杭州 拱墅区 | 13800000001"));
        assertTrue(Api.shows(list.getChildAt(1), "已拒绝"));
    }
}
