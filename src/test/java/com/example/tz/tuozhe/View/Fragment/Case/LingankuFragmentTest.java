/*
 * Tests the 灵感库 page, which is page 2 of HomeActivity's view pager. After a class is chosen,
 * pulling up loads the next page of pictures, and the refresh spinner stops on a failed or empty
 * reply. The pictures helper opens the page and returns its grid.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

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
import server.Req;

/** The home tab's 灵感库 page: its grid of pictures, paged. */
@RunWith(RobolectricTestRunner.class)
public class LingankuFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    /**
     * The grid is found with Api.shown rather than findViewById, because the case page also has a
     * view with id recycler_three.
     */
    private static RecyclerView pictures() {
        Activity home = Api.open(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        Api.idle();
        return Api.shown(home.getWindow().getDecorView(), R.id.recycler_three);
    }

    @Test
    public void loadsTheNextPageOfTheChosenClass() {
        // Adds five pictures, ids 691–695 with class 33 and style 41, so the chosen class has more
        // than one page: 6 rows first, then 7 after the drag.
        for (int i = 1; i <= 5; i++) Api.store().add("inspirations", Req.obj("id", "69" + i, "img", "img/insp69" + i + ".png", "class", "33", "style", "41"));
        RecyclerView pictures = pictures();
        Api.click(pictures.getRootView(), "全部分类");
        Api.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "餐厅");
        assertEquals(6, pictures.getChildCount());
        Api.drag((SmartRefreshLayout) pictures.getParent(), true);
        assertEquals(7, pictures.getChildCount());
    }

    @Test
    public void aFailedOrEmptyRefreshEndsTheSpinner() {
        SmartRefreshLayout refresh = (SmartRefreshLayout) pictures().getParent();
        // The first refresh fails because its endpoint is down.
        server.down.add("Lists/InspirationLists");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());

        server.down.clear();
        // Empties the inspirations table; a refresh that returns no pictures must also stop the
        // spinner.
        for (JsonObject picture : Api.store().all("inspirations")) Api.store().remove("inspirations", picture);
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }
}
