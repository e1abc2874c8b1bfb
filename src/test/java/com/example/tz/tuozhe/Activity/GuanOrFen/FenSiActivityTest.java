/*
 * Checks the fans and follows lists opened from a user's own page, along with following back,
 * unfollowing, paging and failed refreshes. The list helper taps a count on the page and returns
 * the screen it opened. The row helper finds a list row by the name it shows. Follow changes are
 * checked in the store, not on screen. The second test adds follows to user 1 so the follows list
 * needs two pages, then makes Follow/lists fail and refreshes both lists.
 */
package com.example.tz.tuozhe.Activity.GuanOrFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.Req;

@RunWith(RobolectricTestRunner.class)
public class FenSiActivityTest {
    /**
     * Kept so a test can mark endpoints as failing through down.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    /** The row of the list that shows this name. */
    private View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that are currently laid out are searched.
            if (Api.shows(list.getChildAt(i), name)) return list.getChildAt(i);
        }
        // The test fails with the missing name when no row shows it.
        throw new AssertionError(name);
    }

    /** Taps the fans (fensi_ziji) or follows (guanzhu_ziji) count on my own page; returns the list opened. */
    private Activity list(Activity page, int count, Class<? extends Activity> screen) {
        Api.tap(page, count);
        return Api.next(page, screen);
    }

    @Test
    public void myFansAndFollowsAreListedAndIFollowBackOrUnfollow() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000002");
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "2");

        Activity fans = list(page, R.id.fensi_ziji, FenSiActivity.class);
        RecyclerView list = fans.findViewById(R.id.recycler_three);
        // User 2 has nine fans: a first page of 6, then 3 more after the drag.
        assertEquals(6, list.getChildCount());
        Api.drag(fans.findViewById(R.id.toload), true);
        assertEquals(9, list.getChildCount());
        row(list, "李业主").findViewById(R.id.attention).performClick();
        Api.idle();
        // Following back 李业主 records that user 2 follows user 1.
        assertTrue(Api.store().follows("2", "1"));

        Activity follows = list(page, R.id.guanzhu_ziji, GuanZhuActivity.class);
        list = follows.findViewById(R.id.recycler_three);
        // User 2 follows two users, one of them 陈晓, and tapping the button on that row unfollows.
        assertEquals(2, list.getChildCount());
        row(list, "陈晓").findViewById(R.id.attention).performClick();
        Api.idle();
        assertFalse(Api.store().follows("2", "3"));
    }

    @Test
    public void myFollowsLoadMoreAndAFailedRefreshEndsOnBothLists() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        // Five more follows for user 1, users 5 to 9, make eight in all: 6 on the first page and 2
        // after a drag up.
        for (int uid = 5; uid <= 9; uid++) Api.store().add("follows", Req.obj("uid", "1", "follow_id", String.valueOf(uid)));
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "1");

        Activity follows = list(page, R.id.guanzhu_ziji, GuanZhuActivity.class);
        RecyclerView list = follows.findViewById(R.id.recycler_three);
        SmartRefreshLayout refresh = follows.findViewById(R.id.toload);
        assertEquals(6, list.getChildCount());
        Api.drag(refresh, true);
        assertEquals(8, list.getChildCount());

        // From here Follow/lists fails; the follows list refreshes, then the fans list is opened
        // and refreshed too.
        server.down.add("Follow/lists");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
        refresh = list(page, R.id.fensi_ziji, FenSiActivity.class).findViewById(R.id.toload);
        Api.drag(refresh, false);
        // Each failed refresh must still stop its spinner.
        assertFalse(refresh.isRefreshing());
    }
}
