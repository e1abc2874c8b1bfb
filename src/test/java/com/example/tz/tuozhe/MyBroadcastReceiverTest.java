/*
 * Sends JPush "notification opened" intents straight to MyBroadcastReceiver.onReceive and checks
 * which activity it starts for each notification type. Each notification carries a JSON extra with
 * a type and sources_id "7". The checks run logged out, then as owner 13800000001, then as
 * designer 13800000002, so the same type can land on different screens depending on the user.
 */
package com.example.tz.tuozhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Activity.DesignerInActivity;
import com.example.tz.tuozhe.Activity.Make.MakeSheJiShiActivity;
import com.example.tz.tuozhe.Activity.Make.MakeYeZhuActivity;
import com.example.tz.tuozhe.Activity.SendOrdersActivity;
import com.example.tz.tuozhe.Login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBroadcastReceiverTest {
    /**
     * The Robolectric application, used both as the receiver's context and as the place where
     * started activities are recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Api.start();
    }

    /** Opens a notification of this type about item 7; returns what it started. */
    private Intent open(String type) {
        // Calls onReceive directly instead of broadcasting; the extra is JSON such as
        // {"type":"1","sources_id":"7"}.
        new MyBroadcastReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"" + type + "\",\"sources_id\":\"7\"}"));
        // Returns null when the receiver started nothing; reading the intent also removes it from
        // the record, so each call sees only its own start.
        return shadowOf(app).getNextStartedActivity();
    }

    private void lands(String type, Class<?> screen, String extra, String value) {
        Intent started = open(type);
        // The type is passed as the assertion message, so a failure names the notification type
        // that went to the wrong screen.
        assertEquals(type, screen.getName(), started.getComponent().getClassName());
        if (extra != null) assertEquals(type, value, started.getStringExtra(extra));
    }

    @Test
    public void eachTypeOfNotificationLandsOnItsScreen() {
        // Logged out, type 4 goes to login; after the owner logs in, the same type opens
        // MakeYeZhuActivity.
        lands("4", LoginActivity.class, null, null);
        Api.login(app, "13800000001");
        lands("4", MakeYeZhuActivity.class, null, null);
        // For the owner, types 3 and 9 still lead to LoginActivity; for the designer below they
        // open DesignerInActivity and SendOrdersActivity.
        lands("3", LoginActivity.class, null, null);
        lands("9", LoginActivity.class, null, null);
        lands("1", BannerActivity.class, "html", "7");
        lands("2", Case_ParticularsOwner.class, "respectively", "1");
        lands("8", Case_ParticularsOwner.class, "respectively", "2");
        lands("6", CaseCommentActivity.class, "type", "2");
        lands("7", CaseCommentActivity.class, "type", "1");
        // The notification's sources_id is passed on as the "id" extra.
        assertEquals("7", open("7").getStringExtra("id"));
        // Type 5 starts no activity at all.
        assertNull(open("5"));

        Api.login(app, "13800000002");
        lands("3", DesignerInActivity.class, null, null);
        lands("4", MakeSheJiShiActivity.class, null, null);
        lands("9", SendOrdersActivity.class, null, null);
    }
}
