// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): builds requests that go out for
// real through OkHttp 3 (one shared client).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
