package com.example.tz.tuozhe.Utils;

import android.app.Dialog;
import android.content.Context;

// SKELETON: to be written.
public class ShareDialog extends Dialog {
    public ShareDialog(Context context) {
        super(context);
    }

    public void setShareDate(String title, String text, String imageUrl, String url) {
    }
}
