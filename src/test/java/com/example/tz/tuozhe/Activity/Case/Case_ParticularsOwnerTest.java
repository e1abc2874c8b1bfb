/*
 * Tests the case detail screen opened with id and respectively extras: "1" for the case tests and
 * "6" for the short video test. The tests cover showing a case, following its author, sharing, and
 * opening comments. They also check the video URL and that a collect tap while logged out opens
 * login. The last test checks that collecting and uncollecting update the count, the server store,
 * and the CollectActivity list after it restarts.
 */
package com.example.tz.tuozhe.Activity.Case;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Collect.CollectActivity;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ShareDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Case_ParticularsOwnerTest {

    @Before
    public void setUp() {
        Api.start();
    }

    private String next(Activity activity) {
        // Reads the next started activity's class name. It throws a NullPointerException if
        // nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsACaseAndFollowsItsAuthorSharesAndOpensComments() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000010");
        Activity activity = Api.open(Case_ParticularsOwner.class, "id", "104", "respectively", "1");
        View screen = activity.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "北京老房厨房翻新"));
        assertTrue(Api.shows(screen, "陈晓"));

        // The store check below expects user "10" to follow author "3", the uid that belongs to
        // the number logged in above.
        Api.tap(activity, R.id.guanzhu);
        assertTrue(Api.shows(screen, "已关注"));
        assertTrue(Api.store().follows("10", "3"));

        Api.tap(activity, R.id.detail_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Api.tap(activity, R.id.detail_comment);
        assertEquals(CaseCommentActivity.class.getName(), next(activity));
    }

    @Test
    public void aShortVideoPlaysAndAskingToCollectItLoggedOutOpensLogin() {
        Activity activity = Api.open(Case_ParticularsOwner.class, "id", "302", "respectively", "6");
        assertTrue(Api.shows(activity.getWindow().getDecorView(), "新中式客厅漫游"));
        // The player's url is expected to end with the file named after video id 302.
        assertTrue(((JCVideoPlayer) activity.findViewById(R.id.jc_video)).url.endsWith("video/302.mp4"));
        Api.tap(activity, R.id.collect_image);
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void collectingAndUncollectingACaseUpdatesMyCollections() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity detail = Api.open(Case_ParticularsOwner.class, "id", "102", "respectively", "1");
        TextView count = detail.findViewById(R.id.collect_count);
        // The count starts at 5, goes to 6 after collecting, and returns to 5 after uncollecting.
        assertEquals("5", count.getText().toString());

        Api.tap(detail, R.id.collect_image);
        assertEquals("6", count.getText().toString());
        assertEquals(1, Api.store().match("collects", "uid", "1", "type", "1", "id", "102").size());
        // CollectActivity is built directly, and Api.idle lets its first requests finish before
        // the list is read.
        ActivityController<CollectActivity> collections = Robolectric.buildActivity(CollectActivity.class).setup();
        Api.idle();
        View list = collections.get().getWindow().getDecorView();
        assertTrue(Api.shows(list, "北欧风主卧改造"));

        // Uncollected: the list, shown again, no longer holds it.
        collections.pause().stop();
        // The collections screen was stopped before this tap, so restarting it below shows whether
        // it reloads when it returns to the front.
        Api.tap(detail, R.id.collect_image);
        assertEquals("5", count.getText().toString());
        assertTrue(Api.store().match("collects", "uid", "1", "type", "1", "id", "102").isEmpty());
        collections.restart().start().resume();
        Api.idle();
        assertFalse(Api.shows(list, "北欧风主卧改造"));
        // Case 101 is still collected, so the list stays on screen and loses only case 102.
        assertTrue(Api.shows(list, "杭州九十平米现代两居"));
    }
}
