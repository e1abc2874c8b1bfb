/*
 * Opens search from the home tab and checks hot words, typed keywords, the four result tabs and
 * the search history. A search fills the keyword box and loads its results into a ViewPager. As
 * the tests use it, the ViewPager's tabs are designers, posts, courses and short videos, in that
 * order. Every tab has its own list and refresh layout, so after switching pages the tests find
 * the visible ones with Api.shown. History survives reopening the screen, and the refresh test
 * turns off the search endpoint to check that a failed refresh ends.
 */
package com.example.tz.tuozhe.Activity.Find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FindNewActivityTest {
    /**
     * Kept so a test can add failing endpoints to the server's down list.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    /** The home tab's search button opens the search screen. */
    private Activity open() {
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.find_image);
        return Api.next(home, FindNewActivity.class);
    }

    @Test
    public void aHotWordFindsDesignersPostsCoursesAndShortVideosAndStaysInTheHistory() {
        Activity find = open();
        View screen = find.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "北欧"));

        ((RecyclerView) find.findViewById(R.id.hot_recycler)).getChildAt(2).findViewById(R.id.find_hot_item).performClick();
        Api.idle();
        assertEquals("新中式", ((EditText) find.findViewById(R.id.find_edit)).getText().toString());
        assertTrue(Api.shows(screen, "刘洋"));
        ViewPager pages = find.findViewById(R.id.find_viewpager);
        pages.setCurrentItem(1);
        // Each page switch needs an idle so the tab's results can load and lay out.
        Api.idle();
        assertTrue(Api.shows(screen, "新中式设计的五个要点"));
        // Posts are filtered by the keyword, so an unrelated post must not appear.
        assertFalse(Api.shows(screen, "客厅不装主灯可以吗"));
        pages.setCurrentItem(3);
        Api.idle();
        assertTrue(Api.shows(screen, "新中式客厅漫游"));

        Api.type(find, R.id.find_edit, "入门");
        // find_text is the button that searches for the typed keyword.
        Api.tap(find, R.id.find_text);
        pages.setCurrentItem(2);
        Api.idle();
        assertTrue(Api.shows(screen, "室内设计入门系列"));

        // The history keeps both keywords, newest first, for the next search.
        find = open();
        RecyclerView history = find.findViewById(R.id.lishi_recycler);
        assertEquals(2, history.getChildCount());
        assertTrue(Api.shows(history.getChildAt(0), "入门"));
        assertTrue(Api.shows(history.getChildAt(1), "新中式"));
    }

    /** 客厅 finds 7 designers, and 7 posts, courses and short videos with the copies below: a page is 6. */
    @Test
    public void eachTabLoadsItsNextPageAndARefreshThatFailsEnds() {
        // Each row gives a table, a source id and a number of copies, and every copy gets a 客厅
        // title.
        String[][] rows = {{"posts", "708", "6"}, {"videos", "401", "7"}, {"short_videos", "302", "6"}};
        for (String[] row : rows) {
            // Post 708 and short video 302 already match 客厅, so six copies make seven of each;
            // video 401 does not match, so it needs seven copies. Seven fills a first page of 6
            // and leaves one row for the next page.
            for (int i = 0; i < Integer.parseInt(row[2]); i++) Api.copy(row[0], "id", row[1]).addProperty("title", "客厅" + i);
        }
        Activity find = open();
        Api.type(find, R.id.find_edit, "客厅");
        Api.tap(find, R.id.find_text);
        View screen = find.getWindow().getDecorView();
        ViewPager pages = find.findViewById(R.id.find_viewpager);
        for (int i = 0; i < 4; i++) {
            pages.setCurrentItem(i);
            // Api.shown returns the view with this id on the visible tab, since every tab reuses
            // the same ids.
            RecyclerView list = Api.shown(screen, R.id.recyclerview);
            assertEquals(6, list.getChildCount());
            Api.drag(Api.shown(screen, R.id.toload), true);
            assertEquals(7, list.getChildCount());
        }

        // With Lists/search failing, every tab's refresh below must still end.
        server.down.add("Lists/search");
        for (int i = 0; i < 4; i++) {
            pages.setCurrentItem(i);
            SmartRefreshLayout refresh = Api.shown(screen, R.id.toload);
            Api.drag(refresh, false);
            assertFalse(refresh.isRefreshing());
        }
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        Activity find = open();
        Api.tap(find, R.id.find_text);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Without a keyword the result area stays hidden.
        assertEquals(View.GONE, find.findViewById(R.id.result_box).getVisibility());
    }
}
