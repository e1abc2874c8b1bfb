// Stand-in for Glide 4.x (com.bumptech.glide): starts a request for a model.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class RequestManager {
    private final Context context;

    /**
     * Unlike Glide, no lifecycle is tracked here, so requests are never paused or cancelled along
     * with the activity.
     */
    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<Bitmap>(context, true);
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(context, false).model(url);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return new RequestBuilder<Drawable>(context, false).model(uri);
    }

    public RequestBuilder<Drawable> load(File file) {
        return new RequestBuilder<Drawable>(context, false).model(file);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<Drawable>(context, false).model(resourceId);
    }
}
