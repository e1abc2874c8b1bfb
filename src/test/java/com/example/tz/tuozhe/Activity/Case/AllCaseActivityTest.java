/*
 * Opens the case list against the test server. It checks that the first page holds six rows with
 * the newest case first, and that one load-more drag brings the total to eight. The second test
 * takes content_lists down after the list opens and checks that a refresh stops its spinner.
 */
package com.example.tz.tuozhe.Activity.Case;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AllCaseActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void listsAllCasesNewestFirstAndLoadsMore() {
        Activity activity = Api.open(AllCaseActivity.class);
        RecyclerView list = activity.findViewById(R.id.dynamic_recycler);
        assertEquals(6, list.getChildCount());
        assertTrue(Api.shows(list.getChildAt(0), "杭州九十平米现代两居"));
        Api.drag(activity.findViewById(R.id.toload), true);
        // One load-more drag grows six rows to eight, so this second page holds two cases, the
        // last at index 7.
        assertEquals(8, list.getChildCount());
        assertTrue(Api.shows(list.getChildAt(7), "深圳别墅客厅"));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        ApiServer server = Api.start();
        Activity activity = Api.open(AllCaseActivity.class);
        SmartRefreshLayout refresh = activity.findViewById(R.id.toload);
        // Added after opening, so only the refresh request fails.
        server.down.add("Lists/content_lists");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }
}
