/*
 * Clipboard helpers. copyText puts the text on the system clipboard under the label "text" and
 * toasts a confirmation. copyText2 posts that same call to the main looper, so it runs on the UI
 * thread whichever thread calls it.
 */
package com.example.tz.tuozhe.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AppUtils {

    //复制到剪贴板
    public static void copyText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as copyText, but callable from any thread (e.g. a WebView JavaScript bridge).
     */
    public static void copyText2(final String text, final Context context) {
        // The call is queued rather than run at once, even when already on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                copyText(text, context);
            }
        });
    }
}
