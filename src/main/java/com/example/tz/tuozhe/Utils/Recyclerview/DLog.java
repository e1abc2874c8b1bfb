/*
 * Wraps android.util.Log so the verbose, debug, info, warn and error calls only reach the system
 * log while a shared static flag is on. The flag starts off and is switched by setDebug, so every
 * caller in the process sees the same setting.
 */
package com.example.tz.tuozhe.Utils.Recyclerview;

import android.util.Log;

/**
 *
 * 工具类，可以里面开启关闭调式等
 *
 */

 public class DLog {

    private static boolean isDebug = false;// 是否打印日志

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    /**
     * 设置debug模式的开关
     * @param debug true：开启debug log,false：关闭
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean getDebug(){
        return isDebug;
    }
}
