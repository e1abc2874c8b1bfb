// Stand-in for the Baidu map SDK (com.baidu.mapapi.http.HttpClient): the SDK's auth token (none
// unless a test sets authToken, as no Baidu key check runs here), the phone info appended to
// requests, and the callback type of AsyncHttpClient.
package com.baidu.mapapi.http;

import android.os.Build;

import com.baidu.platform.comjni.util.AppMD5;

public class HttpClient {
    public static String authToken;

    public enum HttpStateError { NETWORK_ERROR, SERVER_ERROR }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }

    public static String getAuthToken() {
        return authToken;
    }

    /** Query parameters describing the device, each starting with '&'. */
    public static String getPhoneInfo() {
        return "&os=android&sv=" + AppMD5.encodeUrlParamsValue(Build.VERSION.RELEASE)
                + "&mb=" + AppMD5.encodeUrlParamsValue(Build.MODEL);
    }
}
