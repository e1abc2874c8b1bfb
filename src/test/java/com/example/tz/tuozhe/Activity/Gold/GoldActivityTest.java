/*
 * Checks gold top-ups and the gold history. The pay helper opens the pay popup, taps the chosen
 * method row and confirms, then idles so the order request completes. A top-up only creates an
 * unpaid order and hands it to Alipay or WeChat Pay, and the balance shown and stored stays the
 * same. The history test checks that rows come newest first with signed amounts, and that a second
 * page loads.
 */
package com.example.tz.tuozhe.Activity.Gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class GoldActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    /** Opens the pay popup, picks a way to pay (its row id) and confirms. */
    private static void pay(Activity gold, int way) {
        Api.tap(gold, R.id.pay);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(way).performClick();
        popup.findViewById(R.id.sure).performClick();
        Api.idle();
    }

    /** Mine → 我的金币, pick 108, pay: an unpaid order is made and the balance stays. */
    @Test
    public void aTopUpMakesAnUnpaidOrderAndLeavesTheBalance() throws Exception {
        Api.login(RuntimeEnvironment.getApplication(), "13800000001");
        Activity home = Api.open(HomeActivity.class);
        Api.tap(home, R.id.tab_mine);
        Api.tap(home, R.id.currency);
        Activity gold = Api.next(home, GoldActivity.class);
        View screen = gold.getWindow().getDecorView();
        // User 1 starts with a balance of 20, shown with two decimals.
        assertTrue(Api.shows(screen, "20.00"));

        // The third option is the 108 package.
        Api.tap(gold, R.id.radiobutton_3);
        pay(gold, R.id.rela_alipay);
        // Alipay answers on its own thread, then on the main looper.
        Api.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Each confirmed payment adds one gold order for user 1, so the Alipay order is at index
        // 0.
        List<JsonObject> orders = Api.store().match("pay_orders", "uid", "1", "type", "gold");
        assertEquals("108.00", Store.s(orders.get(0), "money"));
        // Status 0 is the unpaid state the test name refers to.
        assertEquals("0", Store.s(orders.get(0), "status"));
        // The order string handed to Alipay must carry the stored order number as out_trade_no.
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=" + Store.s(orders.get(0), "order_no")));

        pay(gold, R.id.rela_wechatpay);
        // The WeChat order is the second row.
        JsonObject wx = Api.store().match("pay_orders", "uid", "1", "type", "gold").get(1);
        assertEquals("1", Store.s(wx, "pay_type"));
        // The prepay id sent to WeChat is wx followed by the order number.
        assertEquals("wx" + Store.s(wx, "order_no"), ((PayReq) WXAPIFactory.last.sent.get(0)).prepayId);
        // Neither attempt changes the stored account of 20 or the balance on screen.
        assertEquals("20", Store.s(Api.store().user("1"), "account"));
        assertTrue(Api.shows(screen, "20.00"));
    }

    /** 我的金币 → 明细 lists my gold records newest first; a drag up loads the next page. */
    @Test
    public void theHistoryListsMyGoldRecordsPageByPage() {
        // User 2 has eight gold records: a first page of 6, then two more.
        Api.login(RuntimeEnvironment.getApplication(), "13800000002");
        Activity gold = Api.open(GoldActivity.class);
        Api.tap(gold, R.id.detail);
        Activity detail = Api.next(gold, DetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        assertEquals(6, list.getChildCount());
        // Row 0 is the newest record, an income signed with + and shown to two decimals.
        assertTrue(Api.shows(list.getChildAt(0), "+20.00"));
        assertTrue(Api.shows(list.getChildAt(0), "2024-04-27 12:00:00"));
        assertTrue(Api.shows(list.getChildAt(1), "-5.00"));
        assertTrue(Api.shows(list.getChildAt(1), "购买课时"));

        Api.drag(detail.findViewById(R.id.toload), true);
        // A drag up appends the last two records, making 8 rows, and the last row is the oldest.
        assertEquals(8, list.getChildCount());
        assertTrue(Api.shows(list.getChildAt(7), "活动奖励"));
    }
}
