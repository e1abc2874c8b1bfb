package com.example.tz.tuozhe.Activity.CS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A designer's page, opened with the uid extra as the designer lists open it. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshStickActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void thePostsTabListsTheDesignersPosts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PullToRefreshStickActivity.class).putExtra("uid", "3");
        Activity page = Robolectric.buildActivity(PullToRefreshStickActivity.class, intent).setup().get();
        Api.idle();
        View screen = page.getWindow().getDecorView();
        Api.find(screen, "帖子").performClick();
        Api.idle();
        assertTrue(Api.shows(screen, "北欧风到底适合什么户型"));
        assertFalse(Api.shows(screen, "新中式设计的五个要点"));
        page.findViewById(R.id.message_box).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForumXQActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("703", next.getStringExtra("id"));
    }
}
