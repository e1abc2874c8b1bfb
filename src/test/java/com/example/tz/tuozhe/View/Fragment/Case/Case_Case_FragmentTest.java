/*
 * Tests the case tab, which is page 1 of HomeActivity's view pager. It loads cases in pages,
 * filters them by space and by style through popup lists, opens a case's detail screen, and stops
 * its refresh spinner when the list request fails. The ApiServer returned by Api.start is kept so
 * a test can make an endpoint fail by adding it to server.down.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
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
public class Case_Case_FragmentTest {
    private ApiServer server;

    @Before
    public void setUp() {
        // Kept so aFailedRefreshEndsTheSpinner can make Lists/content_lists fail.
        server = Api.start();
    }

    /** Opens the space (allclass) or style (allstyle) filter and picks its entry at this position. */
    private void pick(Activity home, int filter, int position) {
        Api.tap(home, filter);
        // The filter's entries are in the latest popup window, not in the activity's views.
        RecyclerView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.space_recycler);
        choices.getChildAt(position).findViewById(R.id.address).performClick();
        // Lets the filtered list's reply arrive before the rows are counted.
        Api.idle();
    }

    @Test
    public void theCaseTabFiltersCasesBySpaceAndStyleAndOpensOne() {
        Activity home = Api.open(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        Api.idle();
        RecyclerView cases = home.findViewById(R.id.recycler_three);
        // The first page shows 6 cases; dragging with true loads the next page, making 8.
        assertEquals(6, cases.getChildCount());
        Api.drag((View) cases.getParent(), true);
        assertEquals(8, cases.getChildCount());

        // Space entry 2 is 卧室 and leaves 2 cases; style entry 2 narrows them to the single case
        // 北欧风主卧改造.
        pick(home, R.id.allclass, 2);
        assertTrue(Api.shows(home.findViewById(R.id.allclass_tv), "卧室"));
        assertEquals(2, cases.getChildCount());
        pick(home, R.id.allstyle, 2);
        assertEquals(1, cases.getChildCount());
        View only = cases.getChildAt(0);
        assertTrue(Api.shows(only, "北欧风主卧改造"));

        only.findViewById(R.id.rl_box).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Case_ParticularsOwner.class.getName(), detail.getComponent().getClassName());
        // Tapping the row's rl_box opens Case_ParticularsOwner with that case's id, 102.
        assertEquals("102", detail.getStringExtra("id"));
    }

    @Test
    public void aFailedRefreshEndsTheSpinner() {
        Activity home = Api.open(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        Api.idle();
        SmartRefreshLayout refresh = (SmartRefreshLayout) home.findViewById(R.id.recycler_three).getParent();
        server.down.add("Lists/content_lists");
        // The refresh request fails, and the spinner must still stop rather than stay on.
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }
}
