package com.example.tz.tuozhe.Activity.Case;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Collect.CollectActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Case_ParticularsOwnerTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void collectingAndUncollectingACaseUpdatesMyCollections() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Case_ParticularsOwner.class)
                .putExtra("id", "102").putExtra("respectively", "1");
        Activity detail = Robolectric.buildActivity(Case_ParticularsOwner.class, intent).setup().get();
        Api.idle();
        TextView count = detail.findViewById(R.id.collect_count);
        assertEquals("5", count.getText().toString());

        Api.tap(detail, R.id.collect_image);
        assertEquals("6", count.getText().toString());
        assertEquals(1, Api.store().match("collects", "uid", "1", "type", "1", "id", "102").size());
        ActivityController<CollectActivity> collections = Robolectric.buildActivity(CollectActivity.class).setup();
        Api.idle();
        View list = collections.get().getWindow().getDecorView();
        assertTrue(Api.shows(list, "北欧风主卧改造"));

        // Uncollected: the list, shown again, no longer holds it.
        collections.pause().stop();
        Api.tap(detail, R.id.collect_image);
        assertEquals("5", count.getText().toString());
        assertTrue(Api.store().match("collects", "uid", "1", "type", "1", "id", "102").isEmpty());
        collections.restart().start().resume();
        Api.idle();
        assertFalse(Api.shows(list, "北欧风主卧改造"));
        assertTrue(Api.shows(list, "杭州九十平米现代两居"));
    }
}
