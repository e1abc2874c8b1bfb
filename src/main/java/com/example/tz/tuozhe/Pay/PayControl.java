package com.example.tz.tuozhe.Pay;

import android.app.Activity;

import java.util.Map;

// SKELETON: to be written.
public class PayControl {
    public static void payAli(String orderInfo, Activity activity, AliPayReq.OnAliPayListener listener) {
    }

    public static void payWeiXin(Map<String, String> params, Activity activity) {
    }
}
