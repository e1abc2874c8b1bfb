/*
 * Opens forum posts by id as user 1 and checks the detail screen's actions against the store. The
 * open helper builds ForumXQActivity with the id extra, runs it to resumed and idles so the post
 * has loaded. It returns the controller so a test can pause and resume that same screen. The first
 * test likes, collects, follows, shares to QQ and deletes a post of the user's own. The second
 * posts a comment on the comments screen and checks that the post's count updates on resume.
 */
package com.example.tz.tuozhe.Activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** A forum post, opened by its id as the forum lists open it. */
@RunWith(RobolectricTestRunner.class)
public class ForumXQActivityTest {

    @Before
    public void setUp() {
        Api.start();
        // Phone 13800000001 is user 1, the reader in every test here.
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
    }

    private static ActivityController<ForumXQActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumXQActivity.class).putExtra("id", id);
        ActivityController<ForumXQActivity> controller = Robolectric.buildActivity(ForumXQActivity.class, intent).setup();
        // Idling lets the post request finish before the screen is read.
        Api.idle();
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void likesCollectsSharesFollowsAndDeletesOwnPost() {
        Activity post = open("708").get();
        assertEquals("客厅不装主灯可以吗", text(post, R.id.act_title));
        // Post 708 belongs to another user, so its delete button is hidden.
        assertEquals(View.INVISIBLE, post.findViewById(R.id.forum_delete).getVisibility());
        Api.tap(post, R.id.forum_like);
        // Post 708 starts with 9 likes: one tap makes 10, and a second tap takes the like back,
        // leaving 9 in the store.
        assertEquals("10", text(post, R.id.forum_like_count));
        Api.tap(post, R.id.forum_like);
        assertEquals("9", Store.s(Api.store().find("posts", "id", "708"), "like_count"));
        Api.tap(post, R.id.collect_image);
        assertEquals("7", text(post, R.id.collect_count));
        // collected takes the user id, a kind and the post id, and checks that the collection row
        // for this post exists.
        assertTrue(Api.store().collected("1", "4", "708"));
        Api.tap(post, R.id.guanzhu);
        // Following from the post follows its author, user 8.
        assertTrue(Api.store().follows("1", "8"));
        Api.tap(post, R.id.detail_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        // Tencent.last keeps the latest share request, and its title must be the post's.
        assertEquals("客厅不装主灯可以吗", Tencent.last.shared.get(0).getString("title"));

        // Post 702 is user 1's own, so deleting it finishes the screen and removes the row from
        // the store.
        Activity mine = open("702").get();
        Api.tap(mine, R.id.forum_delete);
        assertTrue(mine.isFinishing());
        assertEquals(null, Api.store().find("posts", "id", "702"));
    }

    @Test
    public void commentsOnAPostAndShowsTheCount() {
        ActivityController<ForumXQActivity> controller = open("703");
        Activity post = controller.get();
        // Post 703 starts with two comments.
        assertEquals("2", text(post, R.id.detail_comment_num));
        Api.tap(post, R.id.detail_comment);
        Activity comments = Api.next(post, CaseCommentActivity.class);
        assertTrue(Api.shows(comments.getWindow().getDecorView(), "收藏了，准备照着做。"));
        Api.type(comments, R.id.pinglun_ed, "小户型也可以");
        Api.tap(comments, R.id.send);
        assertTrue(Api.shows(comments.getWindow().getDecorView(), "小户型也可以"));

        // Pausing and resuming makes the post reload, which picks up the new count of 3.
        controller.pause().resume();
        Api.idle();
        assertEquals("3", text(post, R.id.detail_comment_num));
    }
}
