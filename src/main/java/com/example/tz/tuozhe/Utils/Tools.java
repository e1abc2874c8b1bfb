/*
 * Small UI helpers: a toast shortcut and a dp-to-pixel conversion.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;

public class Tools {

    public static void showInfo(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    //dp 转 px
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
