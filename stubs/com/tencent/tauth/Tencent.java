// Stand-in for the QQ SDK (com.tencent.tauth.Tencent): nothing goes to QQ; the instance keeps the
// app id and every share bundle it is given (the last instance made is in the static field last).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    public static Tencent last;

    public final String appId;
    public final List<Bundle> shared = new ArrayList<>();

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        last = new Tencent(appId);
        return last;
    }

    /**
     * Never calls the listener, unlike the QQ SDK.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared.add(params);
    }
}
