/*
 * Drives the case-comment screen for case 101 through the shared Api helper and checks both what
 * the screen shows and what ends up in the store. The test server is started before every test. A
 * test makes an endpoint fail by adding its path to the server's down list before the screen acts.
 * The first test covers the empty-comment check, posting, like toggling and replying through a
 * popup. The second checks that a failed reply or like leaves the screen as it was, and the third
 * covers paging and a failed refresh.
 */
package com.example.tz.tuozhe.Activity.Comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.ApiServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CaseCommentActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void listsWritesRepliesAndLikesComments() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000010");
        Activity activity = Api.open(CaseCommentActivity.class, "id", "101", "type", "1");
        View screen = activity.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "客厅好通透，喜欢！"));

        // Sending while the box is still empty must be refused with a toast.
        Api.tap(activity, R.id.send);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        Api.type(activity, R.id.pinglun_ed, "采光真好");
        Api.tap(activity, R.id.send);
        assertTrue(Api.shows(screen, "采光真好"));
        // Case 101 starts with two comments, so one new comment brings the stored count to 3.
        assertEquals("3", Store.s(Api.store().find("cases", "id", "101"), "comment_count"));

        // Newest first: the new comment, 1302, then 1301 (2 likes).
        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        // Index 2 is comment 1301, now the third row because the new comment heads the list.
        View row = list.getChildAt(2);
        TextView number = row.findViewById(R.id.number);
        // Likes toggle: the first tap raises 1301 from 2 to 3, and the second takes it back, so
        // the store ends where it began.
        row.findViewById(R.id.dianzan).performClick();
        // Idling lets the server reply reach the main looper before the count is read.
        Api.idle();
        assertEquals("3", number.getText().toString());
        row.findViewById(R.id.dianzan).performClick();
        Api.idle();
        assertEquals("2", number.getText().toString());
        assertEquals("2", Store.s(Api.store().find("comments", "comments_id", "1301"), "like_count"));

        row.findViewById(R.id.huifu_box).performClick();
        // Tapping reply opens a PopupWindow with its own input and send button, found through the
        // application shadow.
        PopupWindow reply = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) reply.getContentView().findViewById(R.id.pinglun_ed)).setText("谢谢");
        reply.getContentView().findViewById(R.id.send).performClick();
        Api.idle();
        // The reply is checked inside the parent comment's floor field, not as a row of its own.
        assertTrue(Store.s(Api.store().find("comments", "comments_id", "1301"), "floor").contains("谢谢"));
    }

    @Test
    public void aReplyOrLikeTheServerDidNotSaveIsNotShown() {
        // Both the reply endpoint and the like endpoint fail for the whole of this test.
        Collections.addAll(Api.start().down, "Circle/add_posts_comments", "Circle/like_posts_comments");
        Api.login(RuntimeEnvironment.getApplication(), "13800000010");
        Activity activity = Api.open(CaseCommentActivity.class, "id", "101", "type", "1");
        // With no new comment posted, 1301 is the second row.
        View row = ((RecyclerView) activity.findViewById(R.id.comment_recycler)).getChildAt(1);
        row.findViewById(R.id.huifu_box).performClick();
        PopupWindow reply = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) reply.getContentView().findViewById(R.id.pinglun_ed)).setText("同感");
        reply.getContentView().findViewById(R.id.send).performClick();
        Api.idle();
        // The failed reply must not be added on screen; the network error toast appears instead.
        assertFalse(Api.shows(activity.getWindow().getDecorView(), "同感"));
        assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast());

        // 1301 has 2 likes.
        row.findViewById(R.id.dianzan).performClick();
        Api.idle();
        // The failed like leaves the count at its stored 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void loadsTheNextPageAndAFailedRefreshStopsTheSpinner() {
        ApiServer server = Api.start();
        // Five copies of 1301 join 1301 and 1302, making seven comments; the first load shows 6
        // rows and a drag up adds the seventh, so a page holds six.
        for (int i = 0; i < 5; i++) Api.copy("comments", "comments_id", "1301");
        Activity activity = Api.open(CaseCommentActivity.class, "id", "101", "type", "1");
        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        SmartRefreshLayout refresh = activity.findViewById(R.id.toload);
        assertEquals(6, list.getChildCount());
        Api.drag(refresh, true);
        assertEquals(7, list.getChildCount());

        // From here the comment list endpoint fails, so the pull-down refresh gets an error.
        server.down.add("Circle/posts_comments");
        Api.drag(refresh, false);
        // The spinner must stop even though the refresh failed.
        assertFalse(refresh.isRefreshing());
    }
}
