/*
 * Reaches CollectActivity the way a user would: log in, open the Mine tab on HomeActivity, then
 * tap the collections entry. Collections are rows in the store's collects table with uid, type and
 * id. Type 4 is added for posts and type 6 for short videos, matching ViewPager pages 1 and 2,
 * while page 0 holds cases. The tests check what each tab shows, that the post and video tabs load
 * a seventh item, and that a refresh ends when Profile/collection is down.
 */
package com.example.tz.tuozhe.Activity.Collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.Req;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    /** 李业主's 我的收藏, from the Mine tab. */
    private static Activity open() {
        // The Mine tab must be tapped first so the yezhu_shoucang entry is on screen to tap.
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.yezhu_shoucang);
        return Api.next(home, CollectActivity.class);
    }

    @Test
    public void myCollectedCasesPostsAndVideosShowInTheirTabs() {
        // 李业主 has collected case 101; a post and a short video too.
        Api.store().add("collects", Req.obj("uid", "1", "type", "4", "id", "703"));
        // Type 6 with id 302 adds the short video that page 2 is expected to show.
        Api.store().add("collects", Req.obj("uid", "1", "type", "6", "id", "302"));
        Activity collect = open();
        View screen = collect.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "杭州九十平米现代两居"));
        // A case this user has not collected must not appear on the cases tab.
        assertFalse(Api.shows(screen, "北欧风主卧改造"));

        ViewPager pages = collect.findViewById(R.id.my_viewpager);
        // Each page switch is followed by Api.idle, so that tab's request finishes before its rows
        // are checked.
        pages.setCurrentItem(1);
        Api.idle();
        assertTrue(Api.shows(screen, "北欧风到底适合什么户型"));
        pages.setCurrentItem(2);
        Api.idle();
        assertTrue(Api.shows(screen, "新中式客厅漫游"));
    }

    /** Seven collected posts and short videos (a page is 6): each tab loads its seventh; a failed refresh ends. */
    @Test
    public void postsAndVideosLoadTheirNextPageAndARefreshThatFailsEnds() {
        // Posts 701 to 707 are collected as type 4. Each pass also copies short video 302 under a
        // new id, read back with Store.s, so seven different videos are collected as type 6.
        for (int i = 0; i < 7; i++) {
            Api.store().add("collects", Req.obj("uid", "1", "type", "4", "id", String.valueOf(701 + i)));
            String video = Store.s(Api.copy("short_videos", "id", "302"), "id");
            Api.store().add("collects", Req.obj("uid", "1", "type", "6", "id", video));
        }
        Activity collect = open();
        View screen = collect.getWindow().getDecorView();
        ViewPager pages = collect.findViewById(R.id.my_viewpager);
        for (int i = 1; i < 3; i++) {
            pages.setCurrentItem(i);
            // Tabs reuse the same view ids, such as toload, so Api.shown picks the one that is on
            // screen. Page 1 lists into recyclerview and page 2 into recycler_video.
            ViewGroup list = Api.shown(screen, i == 1 ? R.id.recyclerview : R.id.recycler_video);
            assertEquals(6, list.getChildCount());
            Api.drag(Api.shown(screen, R.id.toload), true);
            assertEquals(7, list.getChildCount());
        }

        // All three tabs refresh through Profile/collection, so marking it down makes every
        // refresh below fail.
        server.down.add("Profile/collection");
        // This loop starts at 0, so the cases tab's refresh is checked as well.
        for (int i = 0; i < 3; i++) {
            pages.setCurrentItem(i);
            SmartRefreshLayout refresh = Api.shown(screen, R.id.toload);
            Api.drag(refresh, false);
            assertFalse(refresh.isRefreshing());
        }
    }
}
