/*
 * Lets the Matisse picker show thumbnails and full pictures through Glide, loading each uri
 * straight into the given view.
 */
package com.example.tz.tuozhe.PushForum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse's picture loading done by Glide.
 */
public class MyGlideEngine implements ImageEngine {
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // resize and placeholder are not passed on, so Glide sizes the load to the view instead.
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }
}
