package com.example.tz.tuozhe.Activity.Collect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Req;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void myCollectedCasesPostsAndVideosShowInTheirTabs() {
        // 李业主 has collected case 101; a post and a short video too.
        Api.store().add("collects", Req.obj("uid", "1", "type", "4", "id", "703"));
        Api.store().add("collects", Req.obj("uid", "1", "type", "6", "id", "302"));
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.yezhu_shoucang);
        Activity collect = Api.next(home, CollectActivity.class);
        View screen = collect.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "杭州九十平米现代两居"));
        assertFalse(Api.shows(screen, "北欧风主卧改造"));

        ViewPager pages = collect.findViewById(R.id.my_viewpager);
        pages.setCurrentItem(1);
        Api.idle();
        assertTrue(Api.shows(screen, "北欧风到底适合什么户型"));
        pages.setCurrentItem(2);
        Api.idle();
        assertTrue(Api.shows(screen, "新中式客厅漫游"));
    }
}
