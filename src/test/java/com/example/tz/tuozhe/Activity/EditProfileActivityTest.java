/*
 * Opens the profile editor as a designer from the Mine tab and checks that the avatar, text
 * fields, space choices and fee range reach the stored user. The avatar is uploaded as soon as the
 * chosen image comes back. The other fields are saved only when the confirm button is tapped,
 * after which the screen finishes. The second test checks that a blank nickname is refused and the
 * stored name stays as it was.
 */
package com.example.tz.tuozhe.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    /** Mine tab → 资料, as the designer 王设计. */
    private Activity open() {
        // Phone 13800000002 is user 2, the designer 王设计, whose stored row both tests read.
        Api.login(RuntimeEnvironment.getApplication(), "13800000002");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.ziliao);
        return Api.next(home, EditProfileActivity.class);
    }


    @Test
    public void aDesignerChangesFieldsSpacesFeeAndAvatar() throws Exception {
        Activity edit = open();
        // The editor is filled from the stored profile before any change is made.
        assertEquals("王设计", ((EditText) edit.findViewById(R.id.nick_name)).getText().toString());
        assertTrue(Api.shows(edit.findViewById(R.id.space_text), "客厅/卧室/书房"));

        Api.tap(edit, R.id.head_image);
        // A three-byte file in the app's files directory is enough to compare the uploaded bytes
        // exactly.
        File photo = new File(edit.getFilesDir(), "me.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The intent started by tapping the head image is answered with RESULT_OK and a file Uri,
        // as an image picker would answer it.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The test waits until the success toast appears instead of idling once, because the
        // upload is not done on the main looper.
        Api.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject me = Api.store().user("2");
        // The stored avatar path starts with img/avatar_ and the user id, and the rest may vary.
        assertTrue(Store.s(me, "avatar").startsWith("img/avatar_2_"));
        assertArrayEquals(new byte[]{1, 2, 3}, Api.bytes(Store.s(me, "avatar")));

        Api.type(edit, R.id.nick_name, "王大设计");
        Api.type(edit, R.id.intro, "十年住宅设计");
        RecyclerView spaces = edit.findViewById(R.id.space_recycler);
        // Space rows toggle: with 客厅/卧室/书房 selected, tapping rows 0 and 2 gives 卧室/书房/厨房.
        spaces.getChildAt(0).findViewById(R.id.space).performClick();
        spaces.getChildAt(2).findViewById(R.id.space).performClick();
        Api.type(edit, R.id.minimum, "300");
        Api.type(edit, R.id.maximum, "600");
        Api.tap(edit, R.id.sure);
        assertEquals("王大设计", Store.s(me, "nick_name"));
        assertEquals("十年住宅设计", Store.s(me, "intro"));
        assertEquals("卧室/书房/厨房", Store.s(me, "space"));
        assertEquals("300", Store.s(me, "minimum"));
        assertEquals("600", Store.s(me, "maximum"));
        // A successful save closes the editor.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        Activity edit = open();
        // A lone space counts as an empty nickname.
        Api.type(edit, R.id.nick_name, " ");
        Api.tap(edit, R.id.sure);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("王设计", Store.s(Api.store().user("2"), "nick_name"));
    }
}
