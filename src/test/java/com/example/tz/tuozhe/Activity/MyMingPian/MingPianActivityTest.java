/*
 * Checks MingPianActivity, the business card: both cards show the designer with a QR code, and
 * saving the card and sharing it to the timeline both work. The IO scheduler is swapped for one
 * that only queues tasks, so the test runs them itself after the screen has laid out.
 */
package com.example.tz.tuozhe.Activity.MyMingPian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MingPianActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    @Test
    public void bothCardsShowMeWithAQrCodeAndTheCardIsSavedAndShared() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000002");
        // The cards' replies come after the first layout, as over a network: the QR code is sized from its view.
        List<Runnable> held = new ArrayList<>();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(held::add));
        Activity card = Api.open(MingPianActivity.class);
        // Runs the queued replies; idle then delivers them on the main thread.
        held.forEach(Runnable::run);
        Api.idle();
        assertTrue(Api.shows(card.getWindow().getDecorView(), "王设计"));
        assertTrue(((ImageView) card.findViewById(R.id.erweima)).getDrawable() != null);
        // Tab two shows the phone number.
        Api.tap(card, R.id.two);
        assertTrue(Api.shows(card.getWindow().getDecorView(), "13800000002"));

        Api.tap(card, R.id.bc_image);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("名片保存至："));
        // The toast holds the folder after its first newline, and the save leaves exactly one file
        // there.
        File folder = new File(saved.substring(saved.indexOf('\n') + 1));
        assertEquals(1, folder.list().length);

        Api.tap(card, R.id.pyq_image);
        // The first recorded request of the sharing API must target the timeline.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.last.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
    }
}
