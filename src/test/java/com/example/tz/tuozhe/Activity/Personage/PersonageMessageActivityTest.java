/*
 * Checks the designer certification flow as user 13800000009. PersonageMessageActivity takes the
 * name, ID number and phone and sends a code, JobMessageActivity takes the job, and UpActivity
 * takes the ID photo; the test then checks the stored settlement row. A malformed ID number is
 * refused before any code is sent.
 */
package com.example.tz.tuozhe.Activity.Personage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.example.tz.tuozhe.Activity.RenzhengSuccessActivity;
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
public class PersonageMessageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Api.start();
        Api.login(app, "13800000009");
    }

    /**
     * Fills the person form and asks for a code; the store keeps that code under the phone number.
     */
    private Activity form(String idNumber) {
        Activity form = Robolectric.buildActivity(PersonageMessageActivity.class).setup().get();
        Api.type(form, R.id.name_ed, "郑雪");
        Api.type(form, R.id.number_ed, idNumber);
        Api.type(form, R.id.shouji_ed, "13900000009");
        Api.tap(form, R.id.get_code);
        return form;
    }

    @Test
    public void thePersonAndTheirIdPhotoAreStoredForReview() throws Exception {
        Activity form = form("33010619900101123X");
        // The code is read back from the store, as the user would read it from the SMS.
        Api.type(form, R.id.yanzhengma_ed, Api.store().smsCodes.get("13900000009"));
        Api.tap(form, R.id.sure);

        Activity job = Api.next(form, JobMessageActivity.class);
        Api.type(job, R.id.zuzhi_ed, "杭州某某设计公司");
        Api.type(job, R.id.geren_ed, "主案设计师");
        Api.tap(job, R.id.name);
        Api.tap(job, R.id.sure);

        Activity up = Api.next(job, UpActivity.class);
        Api.tap(up, R.id.sure);
        // Tapping sure before a photo is picked only shows this toast.
        assertEquals("请选择证件照片", ShadowToast.getTextOfLatestToast());
        Api.tap(up, R.id.selector);
        File photo = new File(app.getFilesDir(), "id.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The picker's intent is answered with a three-byte file, which acts as the chosen photo.
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Api.tap(up, R.id.sure);
        // The upload ends asynchronously, so this waits for the next screen to start.
        Api.until(() -> shadowOf(up).peekNextStartedActivity() != null);
        assertEquals(RenzhengSuccessActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        // The row for user 9 holds the form's values and the uploaded photo's bytes.
        JsonObject row = Api.store().find("settlements", "uid", "9");
        assertEquals("2", Store.s(row, "type"));
        assertEquals("33010619900101123X", Store.s(row, "number"));
        assertEquals("主案设计师", Store.s(row, "position"));
        assertEquals("2", Store.s(row, "job_type"));
        assertArrayEquals(new byte[]{1, 2, 3}, Api.bytes(Store.s(row, "img_card")));
    }

    @Test
    public void aWrongIdNumberIsRefused() {
        Activity form = form("12345");
        assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
        // No code is stored for the phone.
        assertNull(Api.store().smsCodes.get("13900000009"));
    }
}
