package com.example.tz.tuozhe.Utils.share;

import android.app.Activity;
import android.content.Context;

// SKELETON: to be written.
public class ShareQQManager {
    public ShareQQManager(Context context) {
    }

    public void shareToQQ(Activity activity, String imagePath) {
    }

    public void shareToQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl) {
    }
}
