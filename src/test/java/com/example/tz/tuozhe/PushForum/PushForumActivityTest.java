/*
 * Publishes a forum post through the 发布 tab, with a title, category, text and one picture, and
 * checks both the stored post and how it shows in the forum list. A second test checks that the
 * category picker marks only the chosen entry. Both tests log in as owner 13800000001 before
 * opening HomeActivity, then go from the publish dialog's layout_tiezi entry to PushForumActivity.
 * Popup windows are read from the application's shadow because the popup is not in the activity's
 * view tree.
 */
package com.example.tz.tuozhe.PushForum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/** 发布 → 发帖子: a post with a title, a category, text and a picture. */
@RunWith(RobolectricTestRunner.class)
public class PushForumActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishesAPostWithAPictureThatShowsInLatest() throws Exception {
        // Logs in before HomeActivity opens, so the stored post's uid is "1".
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_fabu);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_tiezi).performClick();
        Activity push = Api.next(home, PushForumActivity.class);

        Api.type(push, R.id.ediit_title, "我家的新沙发");
        Api.tap(push, R.id.push_sure);
        // Publishing without a category is refused with a toast; 装修日记 is then picked from the
        // latest popup window, and the post is stored with type_id "1".
        assertEquals("请选择帖子类型", ShadowToast.getTextOfLatestToast());
        Api.idle();
        Api.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "装修日记").performClick();

        // The rich-text editor's first child holds the text field at index 0; the cursor is moved
        // to the end of the text so the picture is inserted after it.
        EditText text = (EditText) ((ViewGroup) ((ViewGroup) push.findViewById(R.id.et_new_content)).getChildAt(0)).getChildAt(0);
        text.setText("客厅换了沙发");
        text.setSelection(text.length());
        // The permission is granted before select_image is tapped, so the picker opens and
        // Matisse.lastRequest records its request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Api.tap(push, R.id.select_image);
        // Writes a PNG in the colour 0xC62828; the forum row's image is later checked for that
        // same colour.
        File picture = Api.picture(File.createTempFile("sofa", ".png"), 0xC62828);
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture));
        // Returns the picked file to the activity under the same request code the picker was
        // started with.
        shadowOf(push).callOnActivityResult(Matisse.lastRequest.requestCode, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
        Api.idle();
        Api.tap(push, R.id.push_sure);
        // Publishing finishes only after the picture upload, so the test polls until the activity
        // finishes.
        Api.until(push::isFinishing);
        assertTrue(push.isFinishing());

        List<JsonObject> posts = Api.store().match("posts", "title", "我家的新沙发", "type_id", "1", "uid", "1");
        String id = Store.s(posts.get(0), "id");
        // The stored content is the typed text followed by an img tag for the first picture (index
        // 0), named after the new post's id.
        assertEquals("客厅换了沙发<img src=\"img/post" + id + "_0.png\"/>", Store.s(posts.get(0), "content"));

        // The forum tab opens on 最新, newest first: the post, with the picture uploaded.
        Api.tap(home, R.id.tab_forum);
        View row = Api.find(home.getWindow().getDecorView(), "我家的新沙发");
        // The title's grandparent is the row that holds the post's image view.
        assertTrue(Api.showsPicture(((View) row.getParent().getParent()).findViewById(R.id.image), 0xC62828));
    }

    @Test
    public void theCategoryPickerChecksOnlyTheChosenCategory() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_fabu);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_tiezi).performClick();
        Activity push = Api.next(home, PushForumActivity.class);
        // Opens the picker and picks 设计交流, then opens it again to see which entry is marked.
        Api.tap(push, R.id.catid_text);
        Api.idle();
        Api.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "设计交流").performClick();

        Api.tap(push, R.id.catid_text);
        Api.idle();
        ViewGroup list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_classify);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Of the three categories, only position 1, where 设计交流 sits, shows its check image;
            // the others are GONE.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.item_image).getVisibility());
        }
    }
}
