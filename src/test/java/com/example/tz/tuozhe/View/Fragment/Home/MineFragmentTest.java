package com.example.tz.tuozhe.View.Fragment.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        Api.start();
    }

    /** Logs this user in, renames them on the server, and opens the Mine tab. */
    private Activity mine(String phone, String uid) {
        Api.login(RuntimeEnvironment.getApplication(), phone);
        Api.store().user(uid).addProperty("nick_name", "新名字" + uid);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Api.idle();
        Api.tap(home, R.id.tab_mine);
        return home;
    }

    @Test
    public void anOwnerAndADesignerSeeTheirProfileFromTheServerAndTheirMenu() {
        Activity home = mine("13800000001", "1");
        View screen = home.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "新名字1"));
        assertTrue(Api.shows(screen, Store.s(Api.store().user("1"), "address") + " 丨 业主"));
        assertTrue(Api.shows(screen, "我的预约量房"));
        assertEquals(View.GONE, home.findViewById(R.id.my_demo).getVisibility());

        home = mine("13800000002", "2");
        screen = home.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "新名字2"));
        assertTrue(Api.shows(screen, Store.s(Api.store().user("2"), "address") + " 丨 设计师"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_demo).getVisibility());
    }
}
