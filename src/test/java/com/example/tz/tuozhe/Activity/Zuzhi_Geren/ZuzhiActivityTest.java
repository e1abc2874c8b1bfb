/*
 * Robolectric tests of the organisation settlement flow for user 9, who is logged in during setUp.
 * fill completes the form with industry, unit name, phone and SMS code; unless a code is given, it
 * takes the code from the store's smsCodes. A correct code leads to a licence photo upload and
 * then a confirm screen that submits. Gallery, camera and crop replies are fed back with
 * receiveResult in the order the screens start them.
 */
package com.example.tz.tuozhe.Activity.Zuzhi_Geren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ZuzhiActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Api.start();
        Api.login(app, "13800000009");
    }

    /** Fills the organisation form, asks for a code and enters the code given (null: the one sent), then 确定. */
    private Activity fill(String code) {
        Activity form = Robolectric.buildActivity(ZuzhiActivity.class).setup().get();
        Api.type(form, R.id.hangye_ed, "室内设计");
        Api.type(form, R.id.danwei_ed, "杭州某某设计公司");
        Api.type(form, R.id.shouji_ed, "13900000003");
        Api.tap(form, R.id.get_code);
        Api.type(form, R.id.yanzhengma_ed, code != null ? code : Api.store().smsCodes.get("13900000003"));
        Api.tap(form, R.id.sure);
        return form;
    }

    @Test
    public void theOrganisationAndItsLicencePhotoAreStoredForReview() throws Exception {
        // With the code sent to 13900000003, the form moves on to UpImageActivity.
        Activity up = Api.next(fill(null), UpImageActivity.class);
        Api.tap(up, R.id.one_box);
        Api.click(shadowOf(app).getLatestPopupWindow().getContentView(), "从相册选择");
        Intent pick = shadowOf(up).getNextStartedActivity();
        // The gallery reply carries a content URI, and the screen then starts a crop. The test
        // writes the bytes 1, 2, 3 to the crop's output path before returning the crop.
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(up).getNextStartedActivity();
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{1, 2, 3});
        shadowOf(up).receiveResult(crop, Activity.RESULT_OK, null);

        Activity sure = Api.next(up, SureActivity.class);
        // A camera photo is written where the crop reads it; cancelling that crop keeps the photo above.
        Api.tap(sure, R.id.selector);
        Api.click(shadowOf(app).getLatestPopupWindow().getContentView(), "拍照");
        // The camera intent names where the photo goes, and the crop that follows must read that
        // same URI.
        Intent camera = shadowOf(sure).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(sure).receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadowOf(sure).getNextStartedActivity();
        assertEquals(photo.toString(), crop.getData().toString());
        // Cancelling this crop must keep the earlier photo, so img_card still holds 1, 2, 3 below.
        shadowOf(sure).receiveResult(crop, Activity.RESULT_CANCELED, null);
        Api.tap(sure, R.id.sure);
        // Submitting completes off the main looper, so the test polls until the success toast
        // appears.
        Api.until(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = Api.store().find("settlements", "uid", "9");
        assertEquals("杭州某某设计公司", Store.s(row, "organization"));
        assertEquals("室内设计", Store.s(row, "industry"));
        // The stored settlement has type 1, and the user's status becomes 2.
        assertEquals("1", Store.s(row, "type"));
        assertArrayEquals(new byte[]{1, 2, 3}, Api.bytes(Store.s(row, "img_card")));
        assertEquals("2", Store.s(Api.store().user("9"), "status"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        Activity form = fill("000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refused code, no further screen may start.
        assertTrue(shadowOf(form).getNextStartedActivity() == null);
    }
}
