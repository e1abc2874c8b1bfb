/*
 * Follows a user from the feed card's join button into the designer sign-up web page and through
 * its JavaScript bridge. The test checks that the loaded URL ends in type=1 and that the served
 * page holds the system, person and signingDes elements. It then calls the bridge methods directly
 * instead of clicking inside the page. One call opens the agreement page and the other opens the
 * certification form, where a wrong code is refused and the code the store recorded for the phone
 * completes the sign-up.
 */
package com.example.tz.tuozhe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DesignerInActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }


    @Test
    public void theFeedCardOpensThePageWhoseButtonsLeadToTheAgreementAndTheCertificationForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Api.login(app, "13800000009");
        Activity home = Api.open(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.jingxuan_recycler)).getChildAt(1).findViewById(R.id.ruzhu).performClick();
        Activity activity = Api.next(home, DesignerInActivity.class);
        WebView web = activity.findViewById(R.id.webview);
        assertEquals(UrlUtils.QYSJS_YEMIAN + "?type=1", shadowOf(web).getLastLoadedUrl());
        // Api.page fetches the page at that URL so its markup can be checked.
        String page = Api.page(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains("id=\"system\"") && page.contains("id=\"person\"") && page.contains("id=\"signingDes\""));
        // The bridge is registered under the name jsAndroid, and calling its methods here takes
        // the place of the page's button scripts.
        DesignerInActivity.JSObject bridge = (DesignerInActivity.JSObject) shadowOf(web).getJavascriptInterface("jsAndroid");

        bridge.JumpSjsxy();
        Activity agreement = Api.next(activity, SjsXieYiActivity.class);
        assertTrue(Api.page(shadowOf((WebView) agreement.findViewById(R.id.my_webview)).getLastLoadedUrl()).contains("设计师入驻协议"));

        bridge.JumpGeren();
        Activity form = Api.next(activity, RenZhengNewActivity.class);
        Api.type(form, R.id.name_ed, "赵设计");
        Api.type(form, R.id.mobile_ed, "13900000009");
        Api.type(form, R.id.weixin_ed, "zhao_wx");
        Api.type(form, R.id.gongsi_ed, "赵氏设计工作室");
        // Requesting a code makes the store record one for the typed phone, which is read back
        // below.
        Api.tap(form, R.id.get_code);
        Api.type(form, R.id.code_ed, "wrong");
        Api.tap(form, R.id.sure);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        Api.type(form, R.id.code_ed, Api.store().smsCodes.get("13900000009"));
        Api.tap(form, R.id.sure);
        // The success screen's intent is read from the application shadow rather than from the
        // form's shadow.
        assertEquals(RenzhengSuccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The settlement row is looked up by the typed name and must carry the studio as its
        // organization.
        assertEquals("赵氏设计工作室", Store.s(Api.store().find("settlements", "name", "赵设计"), "organization"));
    }
}
