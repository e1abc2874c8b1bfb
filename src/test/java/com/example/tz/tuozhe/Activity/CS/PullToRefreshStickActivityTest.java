/*
 * Tests a designer's profile page opened with a uid extra. They cover the profile and about tab,
 * toggling follow in the server store, and the share dialog. They also cover taps made before the
 * profile loads, paging in the works and posts tabs with failed refreshes, and the login redirect
 * for a follow tap while logged out. The store assertions show that logging in with the number
 * used here makes the user uid "1".
 */
package com.example.tz.tuozhe.Activity.CS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshStickActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void aDesignersPageShowsWorksAboutAndFollowsAndShares() {
        // Logged in as uid "1", which the follows("1", "5") checks below depend on.
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "5");
        View screen = page.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "赵敏"));
        assertTrue(Api.shows(screen, "小厨房大收纳"));
        Api.click(screen, "关于我");
        assertTrue(Api.shows(screen, "身份：设计师"));

        // The first tap follows and the second unfollows. The store is checked after each tap, so
        // the toggle must reach the server each time.
        Api.tap(page, R.id.guanzhu);
        assertTrue(Api.store().follows("1", "5"));
        Api.tap(page, R.id.guanzhu);
        assertFalse(Api.store().follows("1", "5"));

        Api.tap(page, R.id.transmit);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapsBeforeTheProfileHasLoadedDoNothing() {
        ApiServer server = Api.start();
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        // Lists/designer is down before the page opens, so the profile never loads. The three taps
        // must then start no activity and create no follow.
        server.down.add("Lists/designer");
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "5");
        Api.tap(page, R.id.guanzhu);
        Api.tap(page, R.id.fensi_ziji);
        Api.tap(page, R.id.guanzhu_ziji);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(Api.store().follows("1", "5"));
    }

    @Test
    public void theWorksTabLoadsTheNextPageOnceAndAFailedRefreshStopsTheSpinner() {
        ApiServer server = Api.start();
        // with case 107, a page and one more
        for (int i = 0; i < 6; i++) Api.copy("cases", "id", "107");
        View screen = Api.open(PullToRefreshStickActivity.class, "uid", "5").getWindow().getDecorView();
        RecyclerView list = Api.shown(screen, R.id.id_stickynavlayout_innerscrollview);
        SmartRefreshLayout refresh = Api.shown(screen, R.id.toload);
        // The seven cases by designer 5 give a first page of six rows and a seventh after loading
        // more.
        assertEquals(6, list.getChildCount());
        Api.drag(refresh, true);
        assertEquals(7, list.getChildCount());

        // A refresh on the works tab goes to Lists/designer, so marking it down makes that refresh
        // fail.
        server.down.add("Lists/designer");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void followingWhileLoggedOutOpensLogin() {
        // Nobody is logged in here, so the follow tap starts LoginActivity instead of calling the
        // server.
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "5");
        Api.tap(page, R.id.guanzhu);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePostsTabListsTheDesignersPostsAndOpensOne() {
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "3");
        View screen = page.getWindow().getDecorView();
        Api.click(screen, "帖子");
        assertTrue(Api.shows(screen, "北欧风到底适合什么户型"));
        // A post by another designer must not appear, so the tab lists only uid 3's posts.
        assertFalse(Api.shows(screen, "新中式设计的五个要点"));
        // findViewById returns the first message_box, which is expected to be post 703.
        page.findViewById(R.id.message_box).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ForumXQActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("703", next.getStringExtra("id"));
    }

    @Test
    public void thePostsTabLoadsTheNextPageAndAFailedRefreshStopsTheSpinner() {
        ApiServer server = Api.start();
        // Six copies plus post 703 itself give seven posts: six on the first page and one more
        // after loading.
        for (int i = 0; i < 6; i++) Api.copy("posts", "id", "703");
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "3");
        View screen = page.getWindow().getDecorView();
        Api.click(screen, "帖子");
        RecyclerView list = Api.shown(screen, R.id.id_stickynavlayout_innerscrollview);
        SmartRefreshLayout refresh = Api.shown(screen, R.id.toload);
        assertEquals(6, list.getChildCount());
        Api.drag(refresh, true);
        assertEquals(7, list.getChildCount());

        // The posts tab refreshes through Lists/userlists_circle, not Lists/designer.
        server.down.add("Lists/userlists_circle");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }
}
