// Stand-in for JPush 3.x (cn.jpush.android.api.JPushInterface): keeps the alias the app sets or
// deletes in static fields; nothing is sent anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String alias;
    public static int sequence;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.sequence = sequence;
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        JPushInterface.sequence = sequence;
        JPushInterface.alias = null;
    }
}
