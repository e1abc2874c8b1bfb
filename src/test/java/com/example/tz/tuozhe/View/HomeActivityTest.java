package com.example.tz.tuozhe.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.Activity.Zxing.CaptureActivity;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.FabuDialog;
import com.example.tz.tuozhe.Utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URL;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    private Activity open() {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Api.idle();
        return activity;
    }

    @Test
    public void startsOnTheHomeFeedAndEachTabShowsItsSection() {
        Activity home = open();
        View screen = home.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "推荐"));
        assertTrue(Api.shows(screen, "灵感库"));
        assertTrue(Api.shows(screen, "精选内容"));
        assertTrue(Api.shows(screen, "【置顶】论坛发帖规范"));

        Api.tap(home, R.id.tab_forum);
        assertTrue(Api.shows(screen, "精华"));
        assertFalse(Api.shows(screen, "精选内容"));

        Api.tap(home, R.id.tab_message);
        assertTrue(Api.shows(screen, "登录后查看消息"));

        Api.tap(home, R.id.tab_mine);
        assertTrue(Api.shows(screen, "登录设计吧，发现更多精彩"));

        Api.tap(home, R.id.tab_fabu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof FabuDialog && sheet.isShowing());
        assertTrue(Api.shows(sheet.getWindow().getDecorView(), "发帖子"));
    }

    @Test
    public void theMessagesTabListsMyMessages() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = open();
        Api.tap(home, R.id.tab_message);
        View screen = home.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "本周精选案例已更新"));
        assertTrue(Api.shows(screen, "回复了你的评论"));

        // Tapping a message opens what it is about and marks it read.
        ((ViewGroup) home.findViewById(R.id.message_recycler)).getChildAt(2).findViewById(R.id.message_item).performClick();
        Api.idle();
        assertEquals(CaseCommentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Store.s(Api.store().find("messages", "id", "901"), "status"));
    }

    @Test
    public void theCourseTabLeadsToCoursesAndToSeriesByType() {
        Activity home = open();
        Api.click(home.getWindow().getDecorView(), "课程");
        assertTrue(Api.shows(home.getWindow().getDecorView(), "住宅设计实战营"));
        Api.tap(home, R.id.layout0);
        View course = Api.next().getWindow().getDecorView();
        assertTrue(Api.shows(course, "八周带你从量房做到方案落地。"));
        assertTrue(Api.shows(course, "施工工艺详解"));

        Api.tap(home, R.id.text_tuijian);
        View all = Api.next().getWindow().getDecorView();
        Api.click(all, "手绘与软件");
        assertTrue(Api.shows(all, "SketchUp 建模基础"));
        assertFalse(Api.shows(all, "室内设计入门系列"));
        Api.click(all, "手绘效果图");
        Intent series = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaoVideoActivity.class.getName() + " 402", series.getComponent().getClassName() + " " + series.getStringExtra("id"));
    }

    @Test
    public void theVideoTabOpensAShortVideoThatPlays() throws IOException {
        Activity home = open();
        Api.click(home.getWindow().getDecorView(), "视频");
        Api.click(home.getWindow().getDecorView(), "一分钟看懂全屋定制");
        String url = ((JCVideoPlayer) Api.next().findViewById(R.id.jc_video)).url;
        assertEquals(System.getProperty("tuozhe.api").replace("v2/", "video/301.mp4"), url);
        assertEquals(32 * 1024, new URL(url).openConnection().getContentLength());
    }

    public void aNewerVersionPromptsAndTheUpdateOpensTheMarket() {
        open();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        Api.store().settings().getAsJsonObject("version").addProperty("newest", "1.1");
        Activity home = open();
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        prompt.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("market://details?id=com.example.tz.tuozhe", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDesignersCaseScanLogsInOnTheWebWithTheirUserUniq() throws Exception {
        Api.login(RuntimeEnvironment.getApplication(), "13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = open();
        Api.tap(home, R.id.tab_fabu);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_case).performClick();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(home).getNextStartedActivity()).create().get();
        Api.scan(capture, UrlUtils.ZXING + "?key=web64");
        Activity confirm = Robolectric.buildActivity(ZxingActivity.class, shadowOf(capture).getNextStartedActivity()).setup().get();
        Api.tap(confirm, R.id.sure);
        for (int i = 0; i < 300 && Api.store().match("qr_logins", "key", "web64").isEmpty(); i++) Thread.sleep(10);
        assertEquals("u0002", Store.s(Api.store().find("qr_logins", "key", "web64"), "user_uniq"));
    }
}
