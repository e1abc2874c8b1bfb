/*
 * Robolectric test of the VIP purchase reached from the home screen's mine tab. It makes one
 * WeChat Pay order and one Alipay order and checks that each payment SDK received its order
 * number. With no payment result, both orders and the user's vip flag must stay 0. Finally, the
 * agreement link must load the server's agreement page.
 */
package com.example.tz.tuozhe.Activity.Vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.example.tz.tuozhe.Activity.SjsXieYiActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    /** 开通 on the VIP page, the pay row chosen (0: Alipay as it comes, else that row), 确认支付: the order made. */
    private JsonObject order(Activity vip, int row) {
        Api.tap(vip, R.id.sure);
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (row != 0) pay.findViewById(row).performClick();
        pay.findViewById(R.id.sure).performClick();
        Api.idle();
        // The newest pay_orders row is the one this call made, and it must carry type 3.
        JsonObject order = Api.store().all("pay_orders").get(Api.store().all("pay_orders").size() - 1);
        assertEquals("3", Store.s(order, "type"));
        return order;
    }

    @Test
    public void aVipOrderIsMadeButStaysUnpaidAndTheAgreementShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Api.login(app, "13800000001");
        // Cleared so that the wait below ends only on this test's Alipay call.
        PayTask.lastOrderInfo = null;
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.huiyuan);
        Activity vip = Api.next(home, VipActivity.class);

        JsonObject wechat = order(vip, R.id.rela_wechatpay);
        PayReq req = (PayReq) WXAPIFactory.last.sent.get(WXAPIFactory.last.sent.size() - 1);
        // The WeChat request's prepayId is wx followed by the order number.
        assertEquals("wx" + Store.s(wechat, "order_no"), req.prepayId);

        JsonObject alipay = order(vip, 0);
        Api.until(() -> PayTask.lastOrderInfo != null);
        assertTrue(PayTask.lastOrderInfo.contains(Store.s(alipay, "order_no")));
        // Idles again so any pending reply is delivered before the unpaid status checks.
        Api.idle();
        assertEquals("0", Store.s(wechat, "status"));
        assertEquals("0", Store.s(alipay, "status"));
        assertEquals("0", Store.s(Api.store().user("1"), "vip"));

        Api.tap(vip, R.id.text_html);
        Activity agreement = Api.next(vip, SjsXieYiActivity.class);
        // The WebView only records the URL, so Api.page fetches the page from the server to check
        // its text.
        assertTrue(Api.page(shadowOf((WebView) agreement.findViewById(R.id.my_webview)).getLastLoadedUrl()).contains("会员协议"));
    }
}
