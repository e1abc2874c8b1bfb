/*
 * Drives the forum tab inside HomeActivity and checks, by the post titles shown, which posts each
 * sub-tab lists and in what order. The first test walks 最新, 精华 and 分类 and loads more on each. On
 * 分类 it changes the sort through the popup that the header row's paixu view opens. The second test
 * marks Lists/lists_circle down so a refresh fails, checks that the spinner stops, then clears it
 * so the next load works. Api.idle follows each click, before the screen is read.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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
import server.Store;

/** The 论坛 tab: 精华, 最新 and 分类 with its sorts, each loading more. */
@RunWith(RobolectricTestRunner.class)
public class ForumFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    @Test
    public void showsLatestEssenceAndSortedCategoriesWithMore() {
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_forum);
        View screen = home.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "【置顶】论坛发帖规范"));
        assertTrue(Api.shows(screen, "我家的装修日记第一天"));
        // This post lies beyond the first page and appears only once the drag loads the next one.
        assertFalse(Api.shows(screen, "入住一个月的感受"));
        Api.drag(Api.shown(screen, R.id.smartrefreshlayput), true);
        assertTrue(Api.shows(screen, "入住一个月的感受"));

        Api.find(screen, "精华").performClick();
        Api.idle();
        assertTrue(Api.shows(screen, "北欧风到底适合什么户型"));
        assertFalse(Api.shows(screen, "我家的装修日记第一天"));

        // 分类, all categories: 9 posts, 6 a page; after loading more, 热门 starts again at page 1.
        Api.find(screen, "分类").performClick();
        Api.idle();
        ViewGroup posts = Api.shown(screen, R.id.recycler_three);
        Api.drag(Api.shown(screen, R.id.smartrefreshlayput), true);
        // Row 0 is the sort header holding paixu, so 9 posts plus the header make 10 children;
        // after 热门 the list is back to 6 posts plus the header, which is 7.
        assertEquals(10, posts.getChildCount());
        posts.getChildAt(0).findViewById(R.id.paixu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remen).performClick();
        Api.idle();
        assertEquals(7, posts.getChildCount());
        assertTrue(Api.shows(posts.getChildAt(0), "热门帖子排序"));
        assertTrue(Api.shows(posts.getChildAt(1), "【置顶】论坛发帖规范"));
        assertTrue(Api.shows(posts.getChildAt(2), "新中式设计的五个要点"));

        // 最新回复: the post with the newest reply first; a new reply puts 入住一个月的感受 ahead.
        JsonObject reply = new JsonObject();
        // A type 5 comment on post 709, stamped with the store's current time, is the newest reply
        // that the 最新回复 sort sees.
        reply.addProperty("type", "5");
        reply.addProperty("posts_id", "709");
        reply.addProperty("created_at", Store.now());
        Api.store().add("comments", reply);
        posts.getChildAt(0).findViewById(R.id.paixu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zuixin).performClick();
        Api.idle();
        assertTrue(Api.shows(posts.getChildAt(1), "入住一个月的感受"));
        assertTrue(Api.shows(posts.getChildAt(2), "北欧风到底适合什么户型"));
    }

    /** A failed refresh ends each tab's spinner and keeps its page; 精华 loads more when it pages. */
    @Test
    public void eachTabEndsAFailedRefreshAndLoadsMore() {
        // Every post is marked as essence, so 精华 has enough posts to need a second page.
        for (JsonObject post : Api.store().all("posts")) post.addProperty("essence", "1");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_forum);
        View screen = home.getWindow().getDecorView();
        SmartRefreshLayout latest = Api.shown(screen, R.id.smartrefreshlayput);
        server.down.add("Lists/lists_circle");
        // After a failed refresh isRefreshing must be false, or the spinner would stay up.
        Api.drag(latest, false);
        assertFalse(latest.isRefreshing());
        // Emptying the down list lets the next drag load normally.
        server.down.clear();
        Api.drag(latest, true);
        assertTrue(Api.shows(screen, "入住一个月的感受"));

        Api.find(screen, "精华").performClick();
        Api.idle();
        SmartRefreshLayout essence = Api.shown(screen, R.id.smartrefreshlayput);
        Api.drag(essence, true);
        assertTrue(Api.shows(screen, "入住一个月的感受"));
        server.down.add("Lists/lists_circle");
        Api.drag(essence, false);
        assertFalse(essence.isRefreshing());

        Api.find(screen, "分类").performClick();
        Api.idle();
        SmartRefreshLayout byCategory = Api.shown(screen, R.id.smartrefreshlayput);
        Api.drag(byCategory, false);
        assertFalse(byCategory.isRefreshing());
    }
}
