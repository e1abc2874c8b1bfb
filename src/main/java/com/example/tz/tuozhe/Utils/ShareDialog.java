/*
 * A dialog laid out from share_popupwindow, with five buttons that all go to onClick. The fields
 * start as empty strings until setShareDate fills them. WeChat and Weibo first load a bitmap
 * thumbnail with Glide and share inside its callback, QQ passes the image URL directly, and copy
 * puts the link on the clipboard. Every click dismisses the dialog at once, while the image loads
 * finish later.
 */
package com.example.tz.tuozhe.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.share.ShareQQManager;
import com.example.tz.tuozhe.Utils.share.ShareWeiXinManager;
import com.example.tz.tuozhe.Utils.share.ShareWeiboManager;

/**
 * Bottom sheet that shares a page (title, text, image, link) to WeChat, Moments, QQ or Weibo, or
 * copies the link. It must be built with an Activity.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    /**
     * Never null: setShareDate turns nulls into empty strings, which image() relies on when it
     * calls isEmpty.
     */
    private String title = "", text = "", imageUrl = "", url = "";

    public ShareDialog(Context context) {
        super(context, R.style.share_dialog);
        this.context = context;
        setContentView(R.layout.share_popupwindow);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_weixin_p).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.fuzhi).setOnClickListener(this);
    }

    public void setShareDate(String title, String text, String imageUrl, String url) {
        this.title = title == null ? "" : title;
        this.text = text == null ? "" : text;
        this.imageUrl = imageUrl == null ? "" : imageUrl;
        this.url = url == null ? "" : url;
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are set after super.show(), turning the dialog into a full-width
        // sheet at the bottom with no decor padding.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weixin:
            case R.id.share_weixin_p:
                // 0 for the chat button and 1 for Moments, the scene values ShareWeiXinManager
                // maps.
                final int scene = v.getId() == R.id.share_weixin ? 0 : 1;
                image().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Passes null thumbnail bytes, so the manager scales this bitmap itself.
                        ShareWeiXinManager.shareWeiXinWebPage(title, url, text, resource, null, scene);
                    }
                });
                break;
            case R.id.share_qq:
                // The cast throws ClassCastException when the dialog was built with a context that
                // is not an Activity.
                new ShareQQManager(context).shareToQQ((Activity) context, title, text, url, imageUrl);
                break;
            case R.id.share_weibo:
                image().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ShareWeiboManager.shareWeiBoWebPage((Activity) context, title, text, url, resource);
                    }
                });
                break;
            case R.id.fuzhi:
                AppUtils.copyText(url, context);
                break;
        }
        // Runs for every id, including one with no case. Glide loads started above complete after
        // the dialog has closed.
        dismiss();
    }

    // The thumbnail: the share image, or the app icon when there is none.
    private RequestBuilder<Bitmap> image() {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        return imageUrl.isEmpty() ? builder.load(R.drawable.ic_launcher_app) : builder.load(imageUrl);
    }
}
