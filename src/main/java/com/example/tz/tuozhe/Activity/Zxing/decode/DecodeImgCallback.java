/*
 * Callback through which an image decode reports either the decoded ZXing Result or a failure.
 */
package com.example.tz.tuozhe.Activity.Zxing.decode;

import com.google.zxing.Result;

public interface DecodeImgCallback {
    /**
     * 图片解析成功的回调
     *
     * @param result 二维码结果
     */
    void onImageDecodeSuccess(Result result);

    /**
     * 图片解析失败的回调
     */
    void onImageDecodeFailed();
}
