/*
 * Wraps a Tencent instance created for one context and builds the share Bundle. It makes either an
 * image-only share from a local file path or a default link share with title, summary, target URL
 * and image URL. Both paths pass the same listener, which toasts success, failure or cancel on the
 * constructor's context.
 */
package com.example.tz.tuozhe.Utils.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Shares a local picture or a web page to QQ.
 */
public class ShareQQManager {
    public static final String APP_ID = "YOUR_QQ_APP_ID";
    private final Context context;
    private final Tencent tencent;

    public ShareQQManager(Context context) {
        this.context = context;
        // Each manager creates its own Tencent instance; ShareDialog builds a new manager on every
        // QQ click.
        tencent = Tencent.createInstance(APP_ID, context);
    }

    public void shareToQQ(Activity activity, String imagePath) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareToQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl) {
        Bundle params = new Bundle();
        // The default type is the link share, where the target URL is what the message opens.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        tencent.shareToQQ(activity, params, listener);
    }

    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
}
