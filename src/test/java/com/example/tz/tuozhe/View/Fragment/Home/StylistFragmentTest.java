/*
 * Exercises the 设计师 tab of HomeActivity: today's designer in the first row, the directory with
 * price and city filters and a next page, and the follow button. open logs a user in and switches
 * to the tab. It keeps the activity and its RecyclerView in fields that row and the tests read
 * later. The list's parent is the SmartRefreshLayout that the tests drag. Filters are picked in
 * the popup that the filter bar in child 2 opens.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The home 设计师 tab: today's designer, the filtered directory with its pages, follow. */
@RunWith(RobolectricTestRunner.class)
public class StylistFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    /**
     * Both fields are set by open and hold values only after it has run.
     */
    private Activity home;
    private ViewGroup list;

    private void open(String phone) {
        Api.login(RuntimeEnvironment.getApplication(), phone);
        home = Api.open(HomeActivity.class);
        Api.find(home.getWindow().getDecorView(), "设计师").performClick();
        Api.idle();
        list = home.findViewById(R.id.design_recycler);
    }

    /** The directory row (child of the list) showing this designer. */
    private View row(String name) {
        // Children 0 to 2 are header rows (0 holds today's designer, 2 the filter bar), so
        // directory rows start at index 3; null means no row shows the designer.
        for (int i = 3; i < list.getChildCount(); i++) {
            if (Api.shows(list.getChildAt(i), name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void showsTodaysDesignerFiltersAndLoadsTheNextPage() {
        open("13800000001");
        TextView today = list.getChildAt(0).findViewById(R.id.name);
        assertEquals("王设计", today.getText().toString());
        // A row shows the city, two spaces, then the fee range, or 价格面议 when there is no fee.
        assertTrue(Api.shows(row("钱程"), "南京  120～180元/㎡"));
        // 林默 is not on the first page.
        assertEquals(null, row("林默"));

        // Pictures that arrive late would lay the list out again; the next page must show without that.
        Api.until(() -> RequestBuilder.loading() == 0);
        Api.drag((View) list.getParent(), true);
        assertTrue(Api.shows(row("林默"), "厦门  价格面议"));

        // Price filter 价格面议: the designers without a fee, from page 1.
        list.getChildAt(2).findViewById(R.id.location).performClick();
        // liuhao picks 价格面议, so 王设计, who has a fee, drops out of the filtered list.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.liuhao).performClick();
        Api.idle();
        assertTrue(Api.shows(row("周婷"), "成都  价格面议"));
        assertEquals(null, row("王设计"));
    }

    /** After the next page, a city from the full list (成都) shows its designers from page 1. */
    @Test
    public void aCityFromTheFullListStartsAtPageOne() {
        open("13800000001");
        Api.drag((View) list.getParent(), true);
        list.getChildAt(2).findViewById(R.id.begoodat).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.all_add).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        // Result code 1 with an address extra stands in for the city list returning 成都.
        shadowOf(home).receiveResult(all, 1, new Intent().putExtra("address", "成都"));
        Api.idle();
        assertNotNull(row("周婷"));
    }

    @Test
    public void aRefreshWithoutTodaysDesignerStillReloads() {
        open("13800000001");
        // today_designer is failed, and user 11's city is changed, so 苏州 in 钱程's row proves the
        // directory was reloaded anyway.
        server.down.add("Lists/today_designer");
        Api.store().user("11").addProperty("address", "江苏 苏州");
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
        // The directory is reloaded without today's designer.
        assertTrue(Api.shows(row("钱程"), "苏州  120～180元/㎡"));
    }

    @Test
    public void followsAndUnfollowsButNotOneself() {
        open("13800000001");
        View zhou = row("周婷");
        zhou.findViewById(R.id.card_guanzhu).performClick();
        Api.idle();
        // Follows are checked in the store, here from user 1 to user 7, the user in 周婷's row.
        assertTrue(Api.store().follows("1", "7"));
        assertTrue(Api.shows(zhou, "已关注"));
        zhou.findViewById(R.id.card_guanzhu).performClick();
        Api.idle();
        assertFalse(Api.store().follows("1", "7"));
        assertTrue(Api.shows(zhou, "+关注"));
    }

    @Test
    public void followingOneselfIsRefused() {
        open("13800000002");
        // For this designer, row 0 holds their own card, so its guanzhu is refused with a toast
        // and no follow from 2 to 2 is stored.
        list.getChildAt(0).findViewById(R.id.guanzhu).performClick();
        Api.idle();
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
        assertFalse(Api.store().follows("2", "2"));
    }
}
