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
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshStickActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void aDesignersPageShowsWorksAboutAndFollowsAndShares() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "5");
        View screen = page.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "赵敏"));
        assertTrue(Api.shows(screen, "小厨房大收纳"));
        Api.click(screen, "关于我");
        assertTrue(Api.shows(screen, "身份：设计师"));

        Api.tap(page, R.id.guanzhu);
        assertTrue(Api.store().follows("1", "5"));
        Api.tap(page, R.id.guanzhu);
        assertFalse(Api.store().follows("1", "5"));

        Api.tap(page, R.id.transmit);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followingWhileLoggedOutOpensLogin() {
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "5");
        Api.tap(page, R.id.guanzhu);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePostsTabListsTheDesignersPostsAndOpensOne() {
        Activity page = Api.open(PullToRefreshStickActivity.class, "uid", "3");
        View screen = page.getWindow().getDecorView();
        Api.click(screen, "帖子");
        assertTrue(Api.shows(screen, "北欧风到底适合什么户型"));
        assertFalse(Api.shows(screen, "新中式设计的五个要点"));
        page.findViewById(R.id.message_box).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ForumXQActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("703", next.getStringExtra("id"));
    }
}
