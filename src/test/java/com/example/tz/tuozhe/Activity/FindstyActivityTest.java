/*
 * Opens the designer gallery and checks that it shows one card for each user of type 2, that a
 * card opens that designer's page with their uid, and that the all button opens the full designer
 * directory.
 */
package com.example.tz.tuozhe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindstyActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void theGalleryShowsEveryDesignerAndOpensTheirPageOrTheDirectory() {
        Activity gallery = Api.open(FindstyActivity.class);
        RecyclerView cards = gallery.findViewById(R.id.rv_list);
        // The card count must equal the number of users in the store whose user_type is 2.
        assertEquals(Api.store().match("users", "user_type", "2").size(), cards.getChildCount());
        assertTrue(Api.shows(cards.getChildAt(1), "陈晓"));
        cards.getChildAt(1).findViewById(R.id.rl_box).performClick();
        Intent page = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PullToRefreshStickActivity.class.getName(), page.getComponent().getClassName());
        // The second card is 陈晓, user 3, and that uid is passed to the page as a string extra.
        assertEquals("3", page.getStringExtra("uid"));

        // The all button leads to the directory screen, where 郑雪 must be listed.
        Api.tap(gallery, R.id.all);
        Activity all = Api.next(gallery, AllActivity.class);
        assertTrue(Api.shows(all.findViewById(R.id.design_recycler), "郑雪"));
    }
}
