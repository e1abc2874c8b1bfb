/*
 * Robolectric tests that put the designers fragment in a bare FragmentActivity and count the rows
 * its designer list lays out, against the server that Api.start returns. One test drags the
 * refresh layout for a second page; the other marks the today's-designer and strip endpoints down
 * and expects the list to fill anyway.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The designers page (today's designer, the strip, the paged list), in an activity of its own. */
@RunWith(RobolectricTestRunner.class)
public class StylistNewFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    /**
     * The fragment is added to the host's content view, and Api.idle runs before getView is read,
     * so the list already holds the first reply.
     */
    private static View open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StylistNewFragment page = new StylistNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        Api.idle();
        return page.getView();
    }

    @Test
    public void loadsTheNextPageOfDesigners() {
        View page = open();
        RecyclerView designers = page.findViewById(R.id.design_recycler);
        assertEquals(10, designers.getChildCount());
        // Pending picture loads are allowed to finish first, so late images cannot lay the list
        // out again while the next page arrives; 10 rows then become 11.
        Api.until(() -> RequestBuilder.loading() == 0);
        Api.drag(page.findViewById(R.id.smartrefreshlayput), true);
        assertEquals(11, designers.getChildCount());
    }

    @Test
    public void listsTheDesignersWhenTodaysDesignerAndTheStripFail() {
        // A path in server.down makes that request fail, yet the list still gets its 10 rows.
        server.down.add("Lists/today_designer");
        server.down.add("Lists/designer");
        assertEquals(10, ((RecyclerView) open().findViewById(R.id.design_recycler)).getChildCount());
    }
}
