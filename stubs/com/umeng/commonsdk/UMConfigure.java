// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk): it keeps what the app gives it at
// start so a run or a test can see it; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static Context context;
    public static int deviceType;
    public static String pushSecret;

    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.context = context;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }
}
