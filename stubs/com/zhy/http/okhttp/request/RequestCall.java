// Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall): sends the request
// asynchronously with OkHttp and calls the callback on the main thread. inFlight() counts the
// replies not yet delivered, so a test can let them end before it does.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private final Request request;

    /** Requests sent whose callback has not yet run on the main thread. */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * A null callback fails on the main thread here, whereas okhttputils puts a default callback
     * in place of null.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        IN_FLIGHT.incrementAndGet();
        OkHttpUtils.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onError(call, e);
                        } finally {
                            IN_FLIGHT.decrementAndGet();
                        }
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
                        try {
                            if (err != null) callback.onError(call, err);
                            else callback.onResponse(call, res);
                        } finally {
                            IN_FLIGHT.decrementAndGet();
                        }
                    }
                });
            }
        });
    }
}
