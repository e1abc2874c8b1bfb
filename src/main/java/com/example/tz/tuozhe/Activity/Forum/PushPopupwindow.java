package com.example.tz.tuozhe.Activity.Forum;

/**
 * Callback that delivers a cat string and a pid string together.
 */
public interface PushPopupwindow {
    void getItemdata(String cat, String pid);

}
