/*
 * Reads this app's own package record from PackageManager to report its version code and version
 * name, falling back to 0 or null when the lookup fails.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**获取应用程序的版本和版本代码的类   **/
public class Version {
    /**获取当前版本号
     * 我这里使用versionCode作为版本号并不是versionName
     */
    public static int PackageCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = pi.versionCode;
            // A code of 0 or below falls through and is returned unchanged, so both paths give the
            // same value.
            if (versionCode > 0) {
                return versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**获取当前版本名称**/
    public static String PackageName(Context context) {
        String verName = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    0);
            verName = pi.versionName;
            // On NameNotFoundException the stack trace is printed and null is returned.
            if (verName != null) {
                return verName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
