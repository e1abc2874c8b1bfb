// Stand-in for Glide 4.x (com.bumptech.glide): entry point; see RequestBuilder for the loading.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
