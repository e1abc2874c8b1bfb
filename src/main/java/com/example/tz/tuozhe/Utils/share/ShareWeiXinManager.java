/*
 * Builds WeChat media messages for a picture or a web page and sends them through one static
 * IWXAPI. Both share calls end in send. send returns silently while api is unset, and otherwise
 * tags the request with a transaction id and maps scene to the SDK's timeline or session value.
 */
package com.example.tz.tuozhe.Utils.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat. scene 0 sends to a chat, 1 posts to Moments. init() registers the app once
 * (TzApp calls it); until then the share calls do nothing.
 */
public class ShareWeiXinManager {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static IWXAPI api;

    public static void init(Context context) {
        // Calling init again replaces the api object and registers the app again.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static void shareWeiXinPicture(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumb(bitmap);
        send("img", msg, scene);
    }

    public static void shareWeiXinWebPage(String title, String url, String description, Bitmap bitmap, byte[] thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Given bytes take priority; otherwise the bitmap is scaled, and when both are null
        // thumbData stays null.
        msg.thumbData = thumb != null ? thumb : thumb(bitmap);
        send("webpage", msg, scene);
    }

    private static void send(String kind, WXMediaMessage msg, int scene) {
        if (api == null) return;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is the kind followed by the millisecond clock value, e.g. "img" plus the current
        // millis.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1, not only 0, goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    // A 150px JPEG of the bitmap (WeChat wants a small thumbnail).
    private static byte[] thumb(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Scales to exactly 150 by 150 whatever the aspect ratio, then encodes as JPEG at quality
        // 80.
        Bitmap.createScaledBitmap(bitmap, 150, 150, true).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
