// Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall): sends the request
// asynchronously with OkHttp and calls the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                Exception error = null;
                T result = null;
                try {
                    if (response.isSuccessful()) result = callback.parseNetworkResponse(response);
                    else error = new IOException("HTTP " + response.code());
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final Exception err = error;
                final T res = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err != null) callback.onError(call, err);
                        else callback.onResponse(call, res);
                    }
                });
            }
        });
    }
}
