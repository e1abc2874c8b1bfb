/*
 * Checks SetActivity and the screens it opens: changing the password through NumberActivity and
 * AmendActivity, clearing the cache, opening sound settings and the about page, the version check,
 * and feedback. Each test logs in 13800000001, which is user 1.
 */
package com.example.tz.tuozhe.Activity.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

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

import java.io.File;
import java.nio.file.Files;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }


    @Test
    public void changesThePassword() {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Set, then account number, then amend; each screen is taken with Api.next from the screen
        // that started it.
        Api.tap(set, R.id.account_number);
        NumberActivity number = Api.next(set, NumberActivity.class);
        Api.tap(number, R.id.amend);
        AmendActivity amend = Api.next(number, AmendActivity.class);
        Api.type(amend, R.id.old_pass, "123456");
        Api.type(amend, R.id.new_pass, "abcdef");
        // The second new password differs by one letter, so AmendActivity shows a toast and stays
        // open.
        Api.type(amend, R.id.new_pass_two, "abcdeg");
        Api.tap(amend, R.id.sure);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(amend.isFinishing());

        Api.type(amend, R.id.new_pass_two, "abcdef");
        Api.tap(amend, R.id.sure);
        assertTrue(amend.isFinishing());
        // Once both match, the screen finishes and the store holds the new password.
        assertEquals("abcdef", Store.s(Api.store().userByPhone("13800000001"), "password"));
    }

    @Test
    public void settingsClearTheCacheOpenTheirPagesCheckTheVersionAndTakeFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Api.login(app, "13800000001");
        // A 2048-byte file in the cache dir shows as 2048 / 1024 = 2.00KB.
        Files.write(new File(app.getCacheDir(), "picture.tmp").toPath(), new byte[2048]);
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView cache = set.findViewById(R.id.cache_number);
        assertEquals("2.00KB", cache.getText().toString());
        Api.tap(set, R.id.cache);
        assertEquals("0.00KB", cache.getText().toString());

        Api.tap(set, R.id.dynamic);
        // dynamic opens the system sound settings, and in_regard_to opens WeActivity.
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(set).getNextStartedActivity().getAction());
        Api.tap(set, R.id.in_regard_to);
        assertEquals(WeActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        Api.tap(set, R.id.updata);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        Api.tap(set, R.id.feedback);
        Activity feedback = Api.next(set, FeedbackActivity.class);
        Api.tap(feedback, R.id.sure);
        // Tapping sure with no content shows this toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        Api.type(feedback, R.id.content, "希望增加夜间模式");
        Api.tap(feedback, R.id.sure);
        // The stored feedback row carries the sender's uid, which is 1 for this login.
        assertEquals("1", Store.s(Api.store().find("feedback", "content", "希望增加夜间模式"), "uid"));
    }
}
