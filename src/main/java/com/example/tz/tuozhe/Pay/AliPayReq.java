package com.example.tz.tuozhe.Pay;

// SKELETON: to be written.
public class AliPayReq {
    public interface OnAliPayListener {
        void onPaySuccess(String resultInfo);

        void onPayFailure(String resultInfo);

        void onPayConfirmimg(String resultInfo);

        void onPayCheck(String status);
    }
}
