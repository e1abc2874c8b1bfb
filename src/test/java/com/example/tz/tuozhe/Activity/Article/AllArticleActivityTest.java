/*
 * Opens the article list against the test server. The first page is expected to hold six rows, and
 * a load-more drag adds a seventh. Tapping a row is expected to start Case_ParticularsOwner with
 * the article's id and a respectively value of "2". The second test takes content_lists down only
 * after the list has opened, then refreshes and checks that the spinner stops.
 */
package com.example.tz.tuozhe.Activity.Article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AllArticleActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void listsArticlesLoadsMoreAndOpensOne() {
        Activity activity = Api.open(AllArticleActivity.class);
        RecyclerView list = activity.findViewById(R.id.dynamic_recycler);
        // Six rows before loading more, seven after, with the server data giving seven articles in
        // total.
        assertEquals(6, list.getChildCount());
        assertTrue(Api.shows(list.getChildAt(0), "装修前必看的十个问题"));
        // Passing true drags for the next page. These tests pass false for a refresh and then
        // check isRefreshing.
        Api.drag(activity.findViewById(R.id.toload), true);
        assertEquals(7, list.getChildCount());
        assertTrue(Api.shows(list.getChildAt(6), "软装搭配的三个原则"));

        // The second row (index 1) is tapped, so the extras expected below belong to article 202.
        list.getChildAt(1).findViewById(R.id.rl_box).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Case_ParticularsOwner.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("respectively"));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        ApiServer server = Api.start();
        Activity activity = Api.open(AllArticleActivity.class);
        SmartRefreshLayout refresh = activity.findViewById(R.id.toload);
        // The path is marked down after the activity has opened, so the first load succeeds and
        // only the refresh fails.
        server.down.add("Lists/content_lists");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }
}
