package com.example.tz.tuozhe.Utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose showAsDropDown stays below the anchor on Android 7.0+ (a full-height popup
 * there would cover the anchor): the height is set to the space below the anchor.
 */
public class FixNPopWindow extends PopupWindow {

    public FixNPopWindow() {
        super();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // API 24 is Android 7.0. Older versions keep the height as set.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Space from the anchor's visible bottom to the screen bottom. An anchor ending at 300
            // on a 1920 screen gives 1620.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(height);
        }
        // The height is set before super so that this show already uses it.
        super.showAsDropDown(anchor);
    }
}
