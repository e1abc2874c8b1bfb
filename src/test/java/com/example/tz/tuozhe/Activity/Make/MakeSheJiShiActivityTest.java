/*
 * Checks MakeSheJiShiActivity, a designer's appointment list: reaching it from an opened push,
 * accepting and rejecting rows, dialing the owner, paging, and what an uncertified designer or a
 * bare launch sees. The accept and reject steps live in a public helper that
 * SendOrdersActivityTest reuses, and the owner's side is checked through
 * MakeYeZhuActivityTest.open.
 */
package com.example.tz.tuozhe.Activity.Make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.MyBroadcastReceiver;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MakeSheJiShiActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    /** The push of a new appointment (type 4) opened by this designer. */
    private Activity open(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        Api.login(app, phone);
        // The receiver handles the opened notification and starts the screen from its JSON extra;
        // Api.next then takes the started activity.
        new MyBroadcastReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"4\",\"sources_id\":\"1002\"}"));
        return Api.next(app, MakeSheJiShiActivity.class);
    }

    /** Accepts one row and rejects another of a MakeYeZhu_Adapter list; the store holds each demand's new status. */
    public static void acceptAndReject(ViewGroup list, int accept, String acceptId, int reject, String rejectId) {
        list.getChildAt(accept).findViewById(R.id.jieshou).performClick();
        list.getChildAt(reject).findViewById(R.id.jujue).performClick();
        // Idle lets both requests finish before the store is read.
        Api.idle();
        assertEquals("5", Store.s(Api.store().find("demands", "demand_id", acceptId), "status"));
        assertEquals("6", Store.s(Api.store().find("demands", "demand_id", rejectId), "status"));
    }

    @Test
    public void aDesignerAcceptsAndRejectsAppointmentsAndTheOwnerSeesIt() {
        ViewGroup list = open("13800000002").findViewById(R.id.dynamic_recycler);
        // Row 0 is already accepted; rows 1 and 2 are demands 1002 and 1009.
        assertEquals(3, list.getChildCount());
        assertTrue(Api.shows(list.getChildAt(0), "已接单"));

        acceptAndReject(list, 1, "1002", 2, "1009");
        // The rejected row changes its text in place.
        assertTrue(Api.shows(list.getChildAt(2), "您已拒绝该预约"));

        // 联系业主 dials the owner
        list.getChildAt(1).findViewById(R.id.lianxi).performClick();
        // The dial is read from the application's started activities, not from an activity's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000010", dial.getDataString());

        // The owner's list then shows 1002 as a success and 1009 as a failure, in that order.
        ViewGroup owner = MakeYeZhuActivityTest.open("13800000010").findViewById(R.id.dynamic_recycler);
        assertTrue(Api.shows(owner.getChildAt(0), "预约成功"));
        assertTrue(Api.shows(owner.getChildAt(1), "预约失败"));
    }

    @Test
    public void loadsTheNextPage() {
        // Four copies of 1002 make seven rows: the first page holds six and a pull-up adds the
        // seventh.
        for (int i = 0; i < 4; i++) Api.copy("demands", "demand_id", "1002");
        Activity activity = open("13800000002");
        ViewGroup list = activity.findViewById(R.id.dynamic_recycler);
        assertEquals(6, list.getChildCount());
        Api.drag(activity.findViewById(R.id.toload), true);
        assertEquals(7, list.getChildCount());
    }

    @Test
    public void opensAsTheFirstScreenToReadTheStoredLogin() {
        // as when the app comes back to it after the system ended the app's process
        Activity activity = Api.open(MakeSheJiShiActivity.class);
        // With no login and no push, the list container is still shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toload).getVisibility());
    }

    @Test
    public void aDesignerNotYetCertifiedSeesNoAppointments() {
        Activity activity = open("13800000009");
        // User 13800000009 gets the no view, and the list container is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toload).getVisibility());
    }
}
