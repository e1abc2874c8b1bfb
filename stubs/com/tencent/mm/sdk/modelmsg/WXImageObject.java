// Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk.modelmsg.WXImageObject): a shared picture
// (kept as the bitmap it was made from).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
