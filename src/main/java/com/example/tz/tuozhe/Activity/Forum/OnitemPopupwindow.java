package com.example.tz.tuozhe.Activity.Forum;

import android.widget.TextView;

/**
 * Callback that hands a TextView to whoever implements it.
 */
public interface OnitemPopupwindow {
    void setPopuowindow(TextView textView);

}
