/*
 * Runs one Alipay payment off the main thread and reports its outcome. pay starts a thread that
 * blocks in PayTask.payV2, then posts the result map to the main looper. There, report picks a
 * listener method from resultStatus.
 */
package com.example.tz.tuozhe.Pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * One Alipay payment: the SDK call runs on a background thread and its resultStatus is reported
 * to the listener on the main thread (9000 paid, 8000 being confirmed, 6004 unknown: check the
 * order, anything else failed or cancelled).
 */
public class AliPayReq {
    public interface OnAliPayListener {
        void onPaySuccess(String resultInfo);

        void onPayFailure(String resultInfo);

        void onPayConfirmimg(String resultInfo);

        /**
         * Receives the status code itself rather than the result text, unlike the other three
         * methods.
         */
        void onPayCheck(String status);
    }

    private final Activity activity;
    private final OnAliPayListener listener;
    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AliPayReq(Activity activity, OnAliPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(result);
                    }
                });
            }
        }).start();
    }

    private void report(Map<String, String> result) {
        String status = result.get("resultStatus");
        String info = result.get("result");
        // With no listener, the result is read and then dropped.
        if (listener == null) return;
        // For example, resultStatus "6004" skips the first two branches and calls
        // onPayCheck("6004"). An absent status goes to onPayFailure.
        if ("9000".equals(status)) {
            listener.onPaySuccess(info);
        } else if ("8000".equals(status)) {
            listener.onPayConfirmimg(info);
        } else if ("6004".equals(status)) {
            listener.onPayCheck(status);
        } else {
            listener.onPayFailure(info);
        }
    }
}
