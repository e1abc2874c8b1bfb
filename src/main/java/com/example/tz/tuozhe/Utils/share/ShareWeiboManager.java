/*
 * Builds a Weibo message from a bitmap alone, or from a titled web page with a thumbnail, then
 * sends it through a single static handler. The result path reuses that handler later. Each share
 * replaces the handler, so doResultIntent always reaches the handler of the most recent share.
 */
package com.example.tz.tuozhe.Utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Shares a picture or a web page to Weibo. Weibo answers through the sharing activity's
 * onNewIntent, which hands the intent to doResultIntent.
 */
public class ShareWeiboManager {
    /**
     * Set by each share and read by doResultIntent. It is null until the first share.
     */
    private static WbShareHandler handler;

    /**
     * Image-only share: the bitmap becomes the message's image object, and no web page object is
     * attached.
     */
    public static void shareWeiBoWebPage(Activity activity, Bitmap bitmap) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        ImageObject image = new ImageObject();
        image.setImageObject(bitmap);
        message.imageObject = image;
        share(activity, message);
    }

    /**
     * The url fills both identify and actionUrl, and the title also fills defaultText, so the page
     * carries a text even with no description.
     */
    public static void shareWeiBoWebPage(Activity activity, String title, String description, String url, Bitmap bitmap) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        WebpageObject page = new WebpageObject();
        page.identify = url;
        page.title = title;
        page.description = description;
        page.actionUrl = url;
        page.defaultText = title;
        page.setThumbImage(bitmap);
        message.mediaObject = page;
        share(activity, message);
    }

    public static void doResultIntent(Intent intent, WbShareCallback callback) {
        // With no earlier share the handler is null, so the intent is dropped and the callback is
        // never called.
        if (handler != null) handler.doResultIntent(intent, callback);
    }

    private static void share(Activity activity, WeiboMultiMessage message) {
        // A new handler per share, bound to the calling activity. registerApp runs on it before
        // shareMessage sends the message.
        handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.shareMessage(message, false);
    }
}
