// Stand-in for the Weibo SDK (com.sina.weibo.sdk.share.WbShareHandler): nothing goes to Weibo; the
// handler keeps every message shared (the last handler made is in the static field last), and
// no result ever comes back, so doResultIntent calls nothing.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.ArrayList;
import java.util.List;

public class WbShareHandler {
    public static WbShareHandler last;

    public final Activity activity;
    public boolean registered;
    public final List<WeiboMultiMessage> shared = new ArrayList<>();

    public WbShareHandler(Activity activity) {
        this.activity = activity;
        last = this;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        shared.add(message);
    }

    public boolean doResultIntent(Intent intent, WbShareCallback callback) {
        return false;
    }
}
