/*
 * Builds the Retrofit client lazily on the first getIntance call, with Gson conversion and RxJava
 * call adapters. It keeps the ApiRet proxy it creates and hands it to every later caller.
 */
package com.example.tz.tuozhe.Utils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the whole app, on UrlUtils.URL.
 */
public class RetrofitUtils {

    private static RetrofitUtils instance;
    private ApiRet appService;

    private RetrofitUtils() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlUtils.URL)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        appService = retrofit.create(ApiRet.class);
    }

    /**
     * Synchronized, so two threads making the first call at once still create only one instance.
     */
    public static synchronized RetrofitUtils getIntance() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    public ApiRet getAppService() {
        return appService;
    }
}
