/*
 * Tests the picture viewer LinggankuDetailActivity, opened the way the 灵感库 list opens it. It
 * receives the server's picture list as the "cat" extra and position 0 as "p", so the viewer shows
 * picture 601. The tests cover counts, un-collecting, comments, downloading with and without
 * storage permission, collecting after logging in from the viewer, and the 原文链接 button. That
 * button asks a non-member to join and takes a member (vip "1") straight to the original case.
 * open logs in first if a phone is given and builds the activity with the freshly fetched list.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.Bean.Cats;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LinggankuDetailActivityTest {
    /**
     * Used by open to fetch the picture list directly from the server.
     */
    private ApiServer server;
    /**
     * The list as the activity received it, kept so the download test can compare the saved file
     * with the first picture's image bytes.
     */
    private ArrayList<Cats> library;

    @Before
    public void setUp() {
        server = Api.start();
    }

    /** The viewer on the library's first picture, as the library's list opens it (phone null: logged out). */
    private Activity open(String phone) {
        if (phone != null) Api.login(RuntimeEnvironment.getApplication(), phone);
        // Calls the list endpoint directly with no parameters and parses its "data" array into
        // Cats, the same objects the list page would pass on.
        library = new Gson().fromJson(server.call("Lists/InspirationLists", new HashMap<>()).get("data"),
                new TypeToken<ArrayList<Cats>>() {}.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinggankuDetailActivity.class)
                .putExtra("cat", library).putExtra("p", 0);
        Activity activity = Robolectric.buildActivity(LinggankuDetailActivity.class, intent).setup().get();
        // Lets the viewer's own requests, such as counts and collect state, reply before the test
        // reads the screen.
        Api.idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCountsUncollectsCommentsDownloadsAndAsksANonMemberToJoin() throws Exception {
        Activity viewer = open("13800000001");
        // Picture 601 starts with 2 comments and 10 collects, and it is already collected by user
        // 1.
        assertEquals("2", text(viewer, R.id.comment_count));
        assertEquals("10", text(viewer, R.id.shoucang_count));

        // Collected before: the tap takes it out.
        Api.tap(viewer, R.id.lingganku_shoucang);
        // Un-collecting lowers the count from 10 to 9 and removes user 1's collect record of type
        // "7".
        assertEquals("9", text(viewer, R.id.shoucang_count));
        assertTrue(Api.store().match("collects", "uid", "1", "type", "7").isEmpty());

        Api.tap(viewer, R.id.lingganku_comment);
        Intent comments = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CaseCommentActivity.class.getName(), comments.getComponent().getClassName());
        // Comments open CaseCommentActivity for the picture's id, 601.
        assertEquals("601", comments.getStringExtra("id"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Api.tap(viewer, R.id.lingganku_down);
        Api.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片保存成功至"));
        // The toast's second line is the saved file's path; its bytes must equal the image the
        // server serves for the first picture.
        byte[] saved = Files.readAllBytes(new File(ShadowToast.getTextOfLatestToast().split("\n")[1]).toPath());
        assertArrayEquals(Api.bytes(library.get(0).getImg()), saved);

        // User 1 is not a member, so 原文链接 shows a join dialog, and its sure button starts the
        // action com.tuozhe.vip.
        Api.tap(viewer, R.id.lingganku_yuanwenlianjie);
        AlertDialog join = ShadowAlertDialog.getLatestAlertDialog();
        join.findViewById(R.id.sure).performClick();
        assertEquals("com.tuozhe.vip", shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void downloadsAPictureWhoseAddressHasNoQuery() {
        // Gives picture 601 an image path without a query string; the saved file name must still
        // end in .png.
        Api.store().find("inspirations", "id", "601").addProperty("img", "img/insp601/insp601.png");
        Activity viewer = open("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Api.tap(viewer, R.id.lingganku_down);
        Api.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存成功至"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".png"));
    }

    @Test
    public void aRefusedDownloadClosesTheLoadingDialog() {
        Activity viewer = open("13800000001");
        // Without storage permission, the download is refused with a toast and the loading dialog
        // must not stay open.
        Api.tap(viewer, R.id.lingganku_down);
        assertEquals("读取内存卡权限被拒绝", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void collectsAfterLoggingInFromTheViewer() {
        // Logged out, collecting opens LoginActivity; after 13800000010 logs in, the same viewer
        // collects without starting another screen, and the count goes from 10 to 11.
        Activity viewer = open(null);
        Api.tap(viewer, R.id.lingganku_shoucang);
        assertEquals(LoginActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        Api.login(RuntimeEnvironment.getApplication(), "13800000010");
        Api.tap(viewer, R.id.lingganku_shoucang);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals("11", text(viewer, R.id.shoucang_count));
    }

    @Test
    public void aMemberOpensTheOriginalCase() {
        // vip "1" makes user 1 a member, so 原文链接 opens the case directly and no join dialog
        // appears.
        Api.store().userByPhone("13800000001").addProperty("vip", "1");
        Activity viewer = open("13800000001");
        Api.tap(viewer, R.id.lingganku_yuanwenlianjie);
        Intent original = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Case_ParticularsOwner.class.getName(), original.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Builds the case page from the same intent to check that it carries a case id the page
        // can load; the page then shows that case's title.
        Activity page = Robolectric.buildActivity(Case_ParticularsOwner.class, original).setup().get();
        Api.idle();
        assertTrue(Api.shows(page.getWindow().getDecorView(), "杭州九十平米现代两居"));
    }
}
