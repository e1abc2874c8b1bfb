/*
 * Checks every button of a topic page's share sheet: WeChat chat, WeChat moments, QQ, Weibo and
 * copy link. Each button must close the sheet and hand over the page's link. setUp starts the
 * server and opens TopicDetailActivity for topic 801. The share helper opens the sheet, taps a
 * button and checks that the sheet is gone. The SDK classes expose what they were given through
 * static last objects, which the test reads.
 */
package com.example.tz.tuozhe.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.example.tz.tuozhe.Activity.TopicDetailActivity;
import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private Activity topic;
    private String link;

    @Before
    public void setUp() {
        // The link every share must carry: the server's base plus share/topic/801.
        link = Api.start().base() + "share/topic/801";
        topic = Api.open(TopicDetailActivity.class, "id", "801");
    }

    /** Opens the screen's share sheet and taps one of its buttons. */
    private void share(int button) {
        Api.tap(topic, R.id.share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(button).performClick();
        Api.idle();
        // Runs pending main-looper work first, so a dismissal posted by the click has happened
        // before the check.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void sharesThePageToWeChatMomentsQqWeiboAndCopiesItsLink() {
        // Clears requests recorded earlier, so index 0 is the chat share and index 1 the moments
        // share.
        WXAPIFactory.last.sent.clear();
        for (int button : new int[]{R.id.share_weixin, R.id.share_weixin_p}) {
            share(button);
            // Waits until the list holds one request after the chat button and two after the
            // moments button.
            Api.until(() -> WXAPIFactory.last.sent.size() == (button == R.id.share_weixin ? 1 : 2));
        }
        SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.last.sent.get(0);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.last.sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        // The chat message carries the topic's title; the moments message carries the link as a
        // web page object.
        assertEquals("你家装修选了什么风格？", chat.message.title);
        assertEquals(link, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);

        share(R.id.share_qq);
        // The most recent QQ share carries the link as its target URL.
        assertEquals(link, Tencent.last.shared.get(Tencent.last.shared.size() - 1).getString(QQShare.SHARE_TO_QQ_TARGET_URL));

        share(R.id.share_weibo);
        // Waits until a Weibo share handler bound to this same activity has shared something, then
        // checks the action URL of its first share.
        Api.until(() -> WbShareHandler.last != null && WbShareHandler.last.activity == topic && !WbShareHandler.last.shared.isEmpty());
        assertEquals(link, WbShareHandler.last.shared.get(0).mediaObject.actionUrl);

        share(R.id.fuzhi);
        ClipboardManager clipboard = (ClipboardManager) topic.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the link as the first item of the primary clip.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
