/*
 * Checks that NumberActivity shows the logged-in phone and the WeChat, QQ and Weibo bindings held
 * in the server's user record.
 */
package com.example.tz.tuozhe.Activity.Set;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhoneAndTheBindingsTheServerHolds() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        // Set after login but before the screen opens, so the screen must read it from the server
        // when it opens.
        Api.store().userByPhone("13800000001").addProperty("is_weixin", "1");
        Activity number = Api.open(NumberActivity.class);
        assertEquals("13800000001", text(number, R.id.phone));
        // is_weixin 1 shows 已绑定, and the bindings left unset show 未绑定.
        assertEquals("已绑定", text(number, R.id.weixin_state));
        assertEquals("未绑定", text(number, R.id.qq_state));
        assertEquals("未绑定", text(number, R.id.weibo_state));
    }
}
