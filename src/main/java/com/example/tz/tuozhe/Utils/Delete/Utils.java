/*
 * Gives the current display width in pixels, read from the context's display metrics.
 */
package com.example.tz.tuozhe.Utils.Delete;

import android.content.Context;

public class Utils {

    //屏幕宽度(px)
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
