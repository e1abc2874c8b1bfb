package com.example.tz.tuozhe.PushForum;

import android.content.Context;
import android.net.Uri;

// SKELETON: to be written.
public class SDCardUtil {
    public static String getFilePathFromUri(Context context, Uri uri) {
        return null;
    }
}
