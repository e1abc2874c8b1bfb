/*
 * Checks what HomeActivity shows logged-in users at start: the daily check-in button and the
 * profile prompt for designers. home logs the phone's user in, then opens a new HomeActivity.
 * Calling it twice reopens the screen for the same account and shows whatever the store changed in
 * between.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.example.tz.tuozhe.Activity.EditProfileActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {

    @Before
    public void setUp() {
        Api.start();
    }

    private static Activity home(String phone) {
        Api.login(RuntimeEnvironment.getApplication(), phone);
        return Api.open(HomeActivity.class);
    }

    @Test
    public void checksInOnceADayForFiveGold() {
        Activity home = home("13800000001");
        assertTrue(home.findViewById(R.id.signin_button).isShown());
        Api.tap(home, R.id.signin_button);
        // The toast promises +5, and the stored account of this user ends at 25.
        assertEquals("签到成功+5金币", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.signin_button).isShown());
        assertEquals("25", Store.s(Api.store().userByPhone("13800000001"), "account"));

        // Later that day the button stays hidden.
        assertFalse(home("13800000001").findViewById(R.id.signin_button).isShown());
    }

    @Test
    public void aDesignerWithoutSpacesIsAskedToCompleteTheProfile() {
        home("13800000003");
        // While the designer has spaces on file, no popup window is shown at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // An empty space field makes the next open raise the prompt; its tiaozhuan button closes
        // it and moves on to EditProfileActivity.
        Api.store().userByPhone("13800000003").addProperty("space", "");
        Activity home = home("13800000003");
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        prompt.getContentView().findViewById(R.id.tiaozhuan).performClick();
        assertFalse(prompt.isShowing());
        Api.next(home, EditProfileActivity.class);
    }
}
