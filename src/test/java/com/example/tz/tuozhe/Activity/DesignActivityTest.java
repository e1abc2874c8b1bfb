/*
 * Walks an owner from the home feed's design card through the booking form and checks the
 * verification-code rules and the stored demand. The form is filled with typed fields, popup
 * choices and two picker screens. The pick helper plays a picker screen in place: it reads the
 * intent the form started for a result, builds that activity from the intent, lets the test tap
 * inside it and hands the picker's result code and data back to the form. The choose helper
 * handles popup fields by tapping their first option. A demand is saved only once the code matches
 * the one the store recorded for the phone.
 */
package com.example.tz.tuozhe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Activity.Make.MakeYeZhuActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DesignActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    /** Taps the form's field, makes the choice on the picker screen it opens and hands its answer back. */
    private void pick(Activity form, int field, Consumer<Activity> choice) throws ClassNotFoundException {
        Api.tap(form, field);
        // This throws if the tap did not start an activity for a result, so the field must open a
        // picker.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        // The picker class is taken from the intent's component, so the helper works for any
        // picker screen the form starts.
        Activity picker = Robolectric.buildActivity(Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class), asked).setup().get();
        Api.idle();
        choice.accept(picker);
        // Passing back the picker's own result code and intent gives the form the data a real
        // return would.
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static View first(Activity screen, int list) {
        // Child 0 is the first row currently laid out in the list.
        return ((ViewGroup) screen.findViewById(list)).getChildAt(0);
    }

    /** Opens the popup under the field and taps its first choice. */
    private void choose(Activity form, int field) {
        Api.tap(form, field);
        // Each popup is expected to hold a view with id sheji, and tapping it picks the first
        // option.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sheji).performClick();
    }


    @Test
    public void anOwnerBooksADesignFromTheFeedCard() throws Exception {
        Api.login(RuntimeEnvironment.getApplication(), "13800000010");
        Activity home = Api.open(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.jingxuan_recycler)).getChildAt(1).findViewById(R.id.shenqing).performClick();
        Activity form = Api.next(home, DesignActivity.class);
        Api.type(form, R.id.name_edit, "张小业");
        Api.type(form, R.id.mobile_edit, "13800000010");
        // The address picker returns once its first address row is tapped.
        pick(form, R.id.add_text, p -> first(p, R.id.all_recycler).findViewById(R.id.address).performClick());
        choose(form, R.id.begood_text);
        choose(form, R.id.begood_text1);
        pick(form, R.id.begood_text2, p -> {
            first(p, R.id.style_recy).performClick();
            // The style picker needs a style selected and then its confirm button tapped before it
            // sets a result.
            p.findViewById(R.id.style_bianji).performClick();
        });
        Api.type(form, R.id.area_edit, "88");
        Api.type(form, R.id.budget_edit, "20");
        Api.type(form, R.id.beizhu_edit, "两个孩子");

        // a code that is not six digits is refused
        Api.type(form, R.id.code, "12345");
        // A five-character code is refused with a toast.
        Api.tap(form, R.id.sure);
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
        // nor is one of six that the server did not send
        Api.tap(form, R.id.getcode);
        Api.type(form, R.id.code, "abcdef");
        Api.tap(form, R.id.sure);
        // abcdef has six characters but is not the code that was sent, so no demand with this note
        // is stored.
        assertTrue(Api.store().match("demands", "uid", "10", "note", "两个孩子").isEmpty());

        // After getcode, the store holds the code sent to this phone, and the form must accept it.
        Api.type(form, R.id.code, Api.store().smsCodes.get("13800000010"));
        Api.tap(form, R.id.sure);
        List<JsonObject> mine = Api.store().match("demands", "uid", "10", "note", "两个孩子");
        assertEquals(1, mine.size());
        // The designer field is empty, so the joined pair reads 家装 followed by the separator
        // alone.
        assertEquals("家装 | ", Store.s(mine.get(0), "project_type") + " | " + Store.s(mine.get(0), "designer"));
        Activity list = Api.next(form, MakeYeZhuActivity.class);
        ViewGroup rows = list.findViewById(R.id.dynamic_recycler);
        // The owner's demand list shows the chosen needs, the style and the typed budget of 20.
        assertTrue(Api.shows(rows.getChildAt(0), "新房装修 | 北欧风格 | 20万元"));
        assertTrue(Api.shows(rows.getChildAt(0), "备注:两个孩子"));
    }
}
