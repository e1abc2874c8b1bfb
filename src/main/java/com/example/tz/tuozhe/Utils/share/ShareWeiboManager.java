package com.example.tz.tuozhe.Utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.share.WbShareCallback;

// SKELETON: to be written.
public class ShareWeiboManager {
    public static void shareWeiBoWebPage(Activity activity, Bitmap bitmap) {
    }

    public static void shareWeiBoWebPage(Activity activity, String title, String description, String url, Bitmap bitmap) {
    }

    public static void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
