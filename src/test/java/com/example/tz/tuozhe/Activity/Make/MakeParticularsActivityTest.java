/*
 * Checks MakeParticularsActivity, the detail of one appointment, opened with the extras its list
 * rows pass: the designer accepts or rejects it and the owner dials the designer. Each open logs
 * in the given phone first, so the same screen is seen from either side.
 */
package com.example.tz.tuozhe.Activity.Make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MakeParticularsActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    /** The appointment as its list rows hold it. */
    private Activity open(String phone, String id) {
        Api.login(RuntimeEnvironment.getApplication(), phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeParticularsActivity.class);
        // Each extra is read from the stored demand; only the id extra comes from the demand_id
        // field.
        for (String k : new String[]{"id", "name", "address", "mobile", "note", "status", "area"}) {
            intent.putExtra(k, Store.s(Api.store().find("demands", "demand_id", id), k.equals("id") ? "demand_id" : k));
        }
        // Fixed extras; s_mobile is the number the owner's dial uses, so the dial below goes to
        // tel:13800000002.
        intent.putExtra("time", "1714610000").putExtra("fengge", "住宅").putExtra("s_mobile", "13800000002");
        return Robolectric.buildActivity(MakeParticularsActivity.class, intent).setup().get();
    }

    @Test
    public void theDesignerAcceptsOrRejectsAndTheOwnerCalls() {
        Activity accept = open("13800000002", "1002");
        assertTrue(Api.shows(accept.getWindow().getDecorView(), "浙江 杭州 滨江区|住宅|60平米"));
        Api.tap(accept, R.id.jieshou);
        // Accepting sets the stored status to 5; rejecting, below, sets it to 6.
        assertEquals("5", Store.s(Api.store().find("demands", "demand_id", "1002"), "status"));
        assertTrue(Api.shows(accept.findViewById(R.id.yes), "预约成功"));

        Activity reject = open("13800000002", "1009");
        Api.tap(reject, R.id.jujue);
        assertEquals("6", Store.s(Api.store().find("demands", "demand_id", "1009"), "status"));
        assertTrue(Api.shows(reject.findViewById(R.id.no), "预约失败"));

        // Owner 13800000010 sees the accepted 1002; tapping yes opens a dialog whose sure button
        // dials.
        Activity owner = open("13800000010", "1002");
        Api.tap(owner, R.id.yes);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Intent dial = shadowOf(owner).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
