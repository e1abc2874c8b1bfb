package com.example.tz.tuozhe.Utils.share;

import android.graphics.Bitmap;

// SKELETON: to be written.
public class ShareWeiXinManager {
    public static void shareWeiXinPicture(Bitmap bitmap, int scene) {
    }

    public static void shareWeiXinWebPage(String title, String url, String description, Bitmap bitmap, byte[] thumb, int scene) {
    }
}
