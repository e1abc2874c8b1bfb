/*
 * Starts the UMeng SDK and the share manager once, when the app process starts and before any
 * screen opens.
 */
package com.example.tz.tuozhe;

import android.app.Application;

import com.example.tz.tuozhe.Utils.share.ShareWeiXinManager;
import com.umeng.commonsdk.UMConfigure;

public class TzApp extends Application {



    @Override
    public void onCreate() {
        super.onCreate();


        UMConfigure.init(this,1, null);
        ShareWeiXinManager.init(this);

    }
}
