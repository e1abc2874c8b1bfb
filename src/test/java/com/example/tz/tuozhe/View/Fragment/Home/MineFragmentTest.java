package com.example.tz.tuozhe.View.Fragment.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.Activity.Set.SetActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        Api.start();
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        JPushInterface.alias = "1";
    }

    private static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("token", "");
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSignsOut() {
        Api.store().userByPhone("13800000001").addProperty("token", "logged-in-elsewhere");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Api.tap(home, R.id.tab_mine);
        assertEquals("", token());
        assertNull(JPushInterface.alias);
        Api.next(home, LoginActivity.class);
    }

    @Test
    public void logsOutFromSettings() {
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

        controller.pause().stop().restart().resume();
        Api.idle();
        assertTrue(Api.shows(home.getWindow().getDecorView(), "登录设计吧，发现更多精彩"));
    }
}
