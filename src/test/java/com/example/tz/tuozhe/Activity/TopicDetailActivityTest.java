/*
 * Robolectric tests of the topic detail screen for topic 801, run against the local API server and
 * its store. One test walks through showing the hot and newest comments, liking, commenting and
 * sharing. The others check that pull gestures end, and keep the comment list, when replies arrive
 * late or an endpoint fails. setUp calls Api.start, which resets the seed data, brings every
 * endpoint back up and runs IO work at once.
 */
package com.example.tz.tuozhe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import server.ApiServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void showsTheTopicWithHotAndNewCommentsTakesALikeACommentAndShares() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity topic = Api.open(TopicDetailActivity.class, "id", "801");
        View screen = topic.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "你家装修选了什么风格？"));
        assertTrue(Api.shows(screen, "晒晒你家的风格"));
        assertTrue(Api.shows(screen, "热门评论（1）"));
        assertTrue(Api.shows(screen, "最新评论（1）"));

        // Like the hot comment.
        ViewGroup rows = topic.findViewById(R.id.recyclerView);
        // The like on the comment in row 1 must reach 4 both on screen and in stored comment 1304.
        rows.getChildAt(1).findViewById(R.id.islike).performClick();
        // The like reply is delivered on the main looper, so idling it lets the count update
        // before the asserts.
        Api.idle();
        assertEquals("4", ((TextView) rows.getChildAt(1).findViewById(R.id.num)).getText().toString());
        assertEquals("4", Store.s(Api.store().find("comments", "comments_id", "1304"), "like_count"));

        // An empty comment is refused; a written one is stored and shows after a refresh.
        Api.tap(topic, R.id.pinglun_ed);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Nothing is typed yet, so this first send must be refused with a toast.
        sheet.findViewById(R.id.send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.pinglun_ed)).setText("北欧，简单耐看");
        sheet.findViewById(R.id.send).performClick();
        Api.idle();
        // Exactly one type-4 comment on post 801 with this text shows the send went out once.
        assertEquals(1, Api.store().match("comments", "type", "4", "posts_id", "801", "content", "北欧，简单耐看").size());
        Api.drag(topic.findViewById(R.id.toload), false);
        assertTrue(Api.shows(screen, "最新评论（2）"));
        assertTrue(Api.shows(screen, "北欧，简单耐看"));

        Api.tap(topic, R.id.share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullingUpBeforeTheTopicHasLoadedLosesNoComments() {
        // The replies come after the pull, the latest request's first, as over a network.
        List<Runnable> held = new ArrayList<>();
        // Queues every Schedulers.io() task in place of the immediate scheduler that Api.start
        // set. The loop below runs the newest task first and idles after each one, so each reply
        // reaches the screen before the next task runs.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(held::add));
        Activity topic = Api.open(TopicDetailActivity.class, "id", "801");
        Api.drag(topic.findViewById(R.id.toload), true);
        while (!held.isEmpty()) {
            held.remove(held.size() - 1).run();
            Api.idle();
        }
        assertTrue(Api.shows(topic.getWindow().getDecorView(), "最新评论（1）"));
    }

    @Test
    public void pullsEndWhenTheCommentsOrTheTopicFailToLoadAndTheFirstPageComesLater() {
        // Api.start resets the same server and returns it, so this test can take endpoints down.
        ApiServer server = Api.start();
        server.down.add("Circle/posts_comments");
        Activity topic = Api.open(TopicDetailActivity.class, "id", "801");
        SmartRefreshLayout refresh = topic.findViewById(R.id.toload);
        // With posts_comments down, the load-more must still finish and leave the loading state.
        Api.drag(refresh, true);
        assertFalse(refresh.isLoading());
        server.down.clear();
        Api.drag(refresh, true);
        assertTrue(Api.shows(topic.getWindow().getDecorView(), "最新评论（1）"));

        // With topic_details down, a refresh must likewise end rather than keep spinning.
        server.down.add("Circle/topic_details");
        Api.drag(refresh, false);
        assertFalse(refresh.isRefreshing());
    }
}
