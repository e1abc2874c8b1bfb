/*
 * Drives the home feed of HomeActivity against the test server: one test checks the rows, a page
 * load and opening a post, the other makes the banner endpoint fail and checks that the feed still
 * fills and a pull-down still ends. The server handle kept from setUp is what lets a test mark an
 * endpoint as down.
 */
package com.example.tz.tuozhe.Activity.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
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

@RunWith(RobolectricTestRunner.class)
public class JingXuanFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    @Test
    public void theFeedListsNewestFirstLoadsMoreAndOpensItems() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = Api.open(HomeActivity.class);
        // Every row is a child of the RecyclerView, so the four leading rows come first: index 4
        // is the first item and index 5 the second.
        RecyclerView feed = home.findViewById(R.id.jingxuan_recycler);
        // banner, join card, designer, a fixed row, then six items, newest first
        assertEquals(10, feed.getChildCount());
        assertEquals("【置顶】论坛发帖规范", ((TextView) feed.getChildAt(4).findViewById(R.id.content)).getText().toString());
        assertEquals("杭州九十平米现代两居", ((TextView) feed.getChildAt(5).findViewById(R.id.content)).getText().toString());

        // The feed's parent is the refresh layout; a drag with true loads the next page, which
        // adds six rows here (10 to 16).
        Api.drag((View) feed.getParent(), true);
        assertEquals(16, feed.getChildCount());

        // Clicking the first item row starts ForumXQActivity with that item's id, 701.
        feed.getChildAt(4).findViewById(R.id.rl_box).performClick();
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(ForumXQActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("701", post.getStringExtra("id"));
    }

    @Test
    public void theFeedLoadsAndAPullDownEndsWhenTheBannerFails() {
        // Marked down before the screen opens, so the first banner call already fails, and it
        // stays down for the pull-down as well.
        server.down.add("Lists/banner_list_new");
        Activity home = Api.open(HomeActivity.class);
        RecyclerView feed = home.findViewById(R.id.jingxuan_recycler);
        assertEquals("杭州九十平米现代两居", ((TextView) feed.getChildAt(5).findViewById(R.id.content)).getText().toString());

        SmartRefreshLayout refresh = (SmartRefreshLayout) feed.getParent();
        Api.drag(refresh, false);
        // The spinner must stop even though the refresh's banner call fails.
        assertFalse(refresh.isRefreshing());
    }
}
