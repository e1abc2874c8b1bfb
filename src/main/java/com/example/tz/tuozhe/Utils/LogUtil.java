/*
 * Writes error-level logs, under the fixed tag "tuozhe" or under a tag the caller gives.
 */
package com.example.tz.tuozhe.Utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "tuozhe";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
