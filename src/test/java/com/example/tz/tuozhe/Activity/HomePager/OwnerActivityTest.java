/*
 * Checks OwnerActivity, the screen for the user given by the uid extra: that user's posts and
 * about page, following them logged in or out, and paging and a failed refresh of the posts list.
 * Each test starts the test server; the last one starts it again to hold the handle that marks an
 * endpoint down.
 */
package com.example.tz.tuozhe.Activity.HomePager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OwnerActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void showsTheOwnersPostsAndAboutAndFollowsThem() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000010");
        // Logged in as user 10 and viewing user 1, so the follow below is stored as 10 following
        // 1.
        Activity activity = Api.open(OwnerActivity.class, "uid", "1");
        View screen = activity.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "李业主"));
        assertTrue(Api.shows(screen, "我家的装修日记第一天"));
        assertTrue(Api.shows(screen, "水电验收记录"));
        assertFalse(Api.shows(screen, "入住一个月的感受"));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        Api.idle();
        assertTrue(Api.shows(screen, "身份：业主"));

        Api.tap(activity, R.id.guanzhu);
        // One tap changes both the button label and the fan count, from the server's reply.
        assertTrue(Api.shows(screen, "已关注"));
        assertTrue(Api.shows(screen, "粉丝 1"));
        assertTrue(Api.store().follows("10", "1"));
    }

    @Test
    public void followingLoggedOutOpensLogin() {
        // No login here, so the follow tap starts LoginActivity instead.
        Activity activity = Api.open(OwnerActivity.class, "uid", "1");
        Api.tap(activity, R.id.guanzhu);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnersPostsLoadTheNextPageAndAFailedRefreshStopsTheSpinner() {
        ApiServer server = Api.start();
        // Five copies of post 706 titled 旧帖0 to 旧帖4; 旧帖4 falls past the first page.
        for (int i = 0; i < 5; i++) Api.copy("posts", "id", "706").addProperty("title", "旧帖" + i);
        View screen = Api.open(OwnerActivity.class, "uid", "1").getWindow().getDecorView();
        SmartRefreshLayout refresh = Api.shown(screen, R.id.toload);
        assertFalse(Api.shows(screen, "旧帖4"));
        // Once the pictures are in, only a notify shows the next page.
        Api.until(() -> RequestBuilder.loading() == 0);
        Api.drag(refresh, true);
        assertTrue(Api.shows(screen, "旧帖4"));

        // The list endpoint fails only for this pull-down; the spinner must still stop.
        server.down.add("Lists/userlists_circle");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }
}
