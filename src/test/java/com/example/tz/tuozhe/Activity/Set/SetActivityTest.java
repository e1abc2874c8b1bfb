package com.example.tz.tuozhe.Activity.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.example.tz.tuozhe.Activity.AmendActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void changesThePassword() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Api.tap(set, R.id.account_number);
        NumberActivity number = Api.next(set, NumberActivity.class);
        Api.tap(number, R.id.amend);
        AmendActivity amend = Api.next(number, AmendActivity.class);
        type(amend, R.id.old_pass, "123456");
        type(amend, R.id.new_pass, "abcdef");
        type(amend, R.id.new_pass_two, "abcdeg");
        Api.tap(amend, R.id.sure);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(amend.isFinishing());

        type(amend, R.id.new_pass_two, "abcdef");
        Api.tap(amend, R.id.sure);
        assertTrue(amend.isFinishing());
        assertEquals("abcdef", Store.s(Api.store().userByPhone("13800000001"), "password"));
    }
}
