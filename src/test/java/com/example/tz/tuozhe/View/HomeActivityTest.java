/*
 * Covers HomeActivity's tabs and the screens they open, checking what the UI shows against the
 * store behind the local server. Most tests open the activity and tap or click a label. They then
 * assert on text in the decor view, or take the next started intent from the Robolectric shadow
 * and build the target activity from it. Results from pickers, croppers and scanners come back
 * through receiveResult. Api.idle or Api.settle is called before checks that depend on server
 * replies. Without Api.login the user is logged out, and the first test sees login prompts on the
 * messages and Mine tabs.
 */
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
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Activity.Video.AllVideoListActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.Activity.Zxing.CaptureActivity;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.Activity.Message.TongZhiActivity;
import com.example.tz.tuozhe.Activity.TopicDetailActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.Bean.Cats;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.FabuDialog;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.View.Fragment.Case.LinggankuDetailActivity;
import com.example.tz.tuozhe.View.Fragment.Home.KeChengActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import server.Req;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void startsOnTheHomeFeedAndEachTabShowsItsSection() {
        Activity home = Api.open(HomeActivity.class);
        View screen = home.getWindow().getDecorView();
        // The home tab comes first, showing its feed sections and forum posts.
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

        // The publish tab opens a FabuDialog sheet instead of switching fragments.
        Api.tap(home, R.id.tab_fabu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof FabuDialog && sheet.isShowing());
        assertTrue(Api.shows(sheet.getWindow().getDecorView(), "发帖子"));
    }

    @Test
    public void theInspirationLibraryFiltersByClassAndStyle() {
        Activity home = Api.open(HomeActivity.class);
        View screen = home.getWindow().getDecorView();
        Api.click(screen, "灵感库");
        RecyclerView pictures = Api.shown(screen, R.id.recycler_three);
        // Six pictures unfiltered; the class 餐厅 leaves two, the style 现代 narrows that to one, and
        // both chosen labels appear on screen.
        assertEquals(6, pictures.getChildCount());

        Api.click(screen, "全部分类");
        Api.click(popup(), "餐厅");
        assertEquals(2, pictures.getChildCount());
        Api.click(screen, "全部风格");
        Api.click(popup(), "现代");
        assertTrue(Api.shows(screen, "餐厅") && Api.shows(screen, "现代"));
        assertEquals(1, pictures.getChildCount());

        // A picture opens the viewer on it.
        pictures.getChildAt(0).findViewById(R.id.rl_box).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(LinggankuDetailActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the whole list as cat and the tapped picture's index as p; the entry at
        // p must have id 607.
        assertEquals("607", ((List<Cats>) viewer.getSerializableExtra("cat")).get(viewer.getIntExtra("p", -1)).getId());
    }

    /**
     * The content of the popup opened by the latest click, read through the application shadow.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theTopicTabListsTopicsAndOpensOne() {
        Activity home = Api.open(HomeActivity.class);
        View screen = home.getWindow().getDecorView();
        Api.click(screen, "话题");
        assertTrue(Api.shows(screen, "装修踩过的坑"));
        assertTrue(Api.shows(screen, "1200人参与"));

        Api.click(screen, "你家装修选了什么风格？");
        Intent topic = shadowOf(home).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // TopicDetailActivity receives the topic's id as a string extra.
        assertEquals("801", topic.getStringExtra("id"));
    }

    @Test
    public void theNoticesOpenFromTheMessagesHeaderAndEachOpensItsTarget() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_message);
        ((ViewGroup) home.findViewById(R.id.message_recycler)).getChildAt(0).findViewById(R.id.tong_rlbox).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TongZhiActivity.class.getName(), intent.getComponent().getClassName());

        Activity notices = Robolectric.buildActivity(TongZhiActivity.class, intent).setup().get();
        Api.idle();
        ViewGroup list = notices.findViewById(R.id.recycler_three);
        // Three notices; the second one opens topic 801.
        assertEquals(3, list.getChildCount());
        assertEquals("本周精选案例已更新", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(1).findViewById(R.id.rl_box).performClick();
        Intent target = shadowOf(notices).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("801", target.getStringExtra("id"));
    }

    @Test
    public void theNoticesLoadTheirNextPage() {
        // Four older notices, 961 to 964, join the three in the store, so the first page shows 6
        // and dragging toload adds the 7th.
        for (int i = 1; i <= 4; i++) {
            Api.store().add("notices", Req.obj("id", "96" + i, "url", "101", "image", "", "title", "旧通知" + i,
                    "content", "", "creatime", "170000000" + i, "notice_type", "1"));
        }
        Activity notices = Api.open(TongZhiActivity.class);
        ViewGroup list = notices.findViewById(R.id.recycler_three);
        assertEquals(6, list.getChildCount());
        Api.drag(notices.findViewById(R.id.toload), true);
        assertEquals(7, list.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myOwnPageTakesANewBackground() throws Exception {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.make);
        Intent own = shadowOf(home).getNextStartedActivity();
        assertEquals(PullToRefreshStickActivity.class.getName(), own.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PullToRefreshStickActivity.class, own).setup().get();
        Api.idle();
        assertTrue(Api.shows(page.getWindow().getDecorView(), "李业主"));

        // Pick a picture, crop it (the crop writes its output file), and the page uploads it.
        Api.tap(page, R.id.bg_sty);
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The page receives the picked picture's content URI and then starts a crop with an output
        // extra.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(page).getNextStartedActivity();
        // Fills the crop's output file with a picture of the single color 0x2E7D32, which later
        // identifies it on the page.
        Api.picture(new File(((Uri) crop.getParcelableExtra("output")).getPath()), 0x2E7D32);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
        Api.settle();
        // The upload is stored under a name starting with img/background_image_1_, for user 1.
        assertTrue(Store.s(Api.store().user("1"), "background_image").startsWith("img/background_image_1_"));

        // The page, opened again, shows the picture uploaded, from the server.
        Activity again = Robolectric.buildActivity(PullToRefreshStickActivity.class, own).setup().get();
        assertTrue(Api.showsPicture(again.findViewById(R.id.bg_iamge), 0x2E7D32));
    }

    @Test
    public void theMessagesTabListsMyMessages() throws IOException {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_message);
        View screen = home.getWindow().getDecorView();
        assertTrue(Api.shows(screen, "本周精选案例已更新"));
        assertTrue(Api.shows(screen, "回复了你的评论"));

        // Tapping a message opens what it is about and marks it read.
        ((ViewGroup) home.findViewById(R.id.message_recycler)).getChildAt(2).findViewById(R.id.message_item).performClick();
        Api.idle();
        assertEquals(CaseCommentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Store.s(Api.store().find("messages", "id", "901"), "status"));

        // The system message opens its page, which the server serves.
        ((ViewGroup) home.findViewById(R.id.message_recycler)).getChildAt(5).findViewById(R.id.message_item).performClick();
        assertTrue(Api.page(shadowOf(home).getNextStartedActivity().getStringExtra("html")).contains("在这里找灵感"));
    }

    @Test
    public void theCourseTabLeadsToCoursesAndToSeriesByType() {
        Activity home = Api.open(HomeActivity.class);
        Api.click(home.getWindow().getDecorView(), "课程");
        assertTrue(Api.shows(home.getWindow().getDecorView(), "住宅设计实战营"));
        // layout0 opens KeChengActivity for the course shown.
        Api.tap(home, R.id.layout0);
        View course = Api.next(home, KeChengActivity.class).getWindow().getDecorView();
        assertTrue(Api.shows(course, "八周带你从量房做到方案落地。"));
        // created_at 1714600000 is 21:46 UTC: the hour shows on a 24-hour clock.
        assertTrue(Api.shows(course, new SimpleDateFormat("MM-dd HH:mm").format(new Date(1714600000000L))));
        assertTrue(Api.shows(course, "施工工艺详解"));

        Api.tap(home, R.id.text_tuijian);
        View all = Api.next(home, AllVideoListActivity.class).getWindow().getDecorView();
        // Choosing the 手绘与软件 type shows its series and hides those of other types.
        Api.click(all, "手绘与软件");
        assertTrue(Api.shows(all, "SketchUp 建模基础"));
        assertFalse(Api.shows(all, "室内设计入门系列"));
        Api.click(all, "手绘效果图");
        // The series is started from the video list, not from home, so the intent is read from the
        // application shadow.
        Intent series = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Class name and id are joined so that one assertion checks both; 手绘效果图 is series 402.
        assertEquals(TaoVideoActivity.class.getName() + " 402", series.getComponent().getClassName() + " " + series.getStringExtra("id"));
    }

    @Test
    public void theVideoTabOpensAShortVideoThatPlays() throws IOException {
        Activity home = Api.open(HomeActivity.class);
        Api.click(home.getWindow().getDecorView(), "视频");
        Api.click(home.getWindow().getDecorView(), "一分钟看懂全屋定制");
        String url = ((JCVideoPlayer) Api.next(home, Case_ParticularsOwner.class).findViewById(R.id.jc_video)).url;
        // The URL is the tuozhe.api base with v2/ replaced by video/301.mp4, so a base ending in
        // /v2/ gives /video/301.mp4.
        assertEquals(System.getProperty("tuozhe.api").replace("v2/", "video/301.mp4"), url);
        // The server actually serves the file, at 32 * 1024 = 32768 bytes.
        assertEquals(32 * 1024, new URL(url).openConnection().getContentLength());
    }

    @Test
    public void aNewerVersionPromptsAndTheUpdateOpensTheMarket() {
        Api.open(HomeActivity.class);
        // With the default settings no update prompt appears; raising newest to 1.1 makes the next
        // open show one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        Api.store().settings().getAsJsonObject("version").addProperty("newest", "1.1");
        Activity home = Api.open(HomeActivity.class);
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        prompt.getContentView().findViewById(R.id.sure).performClick();
        // The prompt's sure button opens the market page for the app's package.
        assertEquals("market://details?id=com.example.tz.tuozhe", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDesignersCaseScanLogsInOnTheWebWithTheirUserUniq() throws Exception {
        Api.login(RuntimeEnvironment.getApplication(), "13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_fabu);
        // layout_case in the publish sheet starts the scanner for a designer.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_case).performClick();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(home).getNextStartedActivity()).create().get();
        Api.scan(capture, UrlUtils.ZXING + "?key=web64");
        Activity confirm = Api.next(capture, ZxingActivity.class);
        Api.tap(confirm, R.id.sure);
        Api.until(confirm::isFinishing);
        // The web login is recorded with the designer's user_uniq, u0002.
        assertEquals("u0002", Store.s(Api.store().find("qr_logins", "key", "web64"), "user_uniq"));
    }
}
