// Stand-in for Glide 4.x (com.bumptech.glide): really loads the model (a resource id, a file path,
// a File, a file/content Uri, or an http(s) URL fetched on a background thread) and sets the result
// on the main thread; shows the placeholder while loading and the error drawable (else the
// placeholder) when there is nothing to load or it fails. Transforms are not applied. loading()
// counts the URL loads not yet delivered, so a test can let them end before it does.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestBuilder<TranscodeType> {
    // The latest request per ImageView, so a slow load does not overwrite a newer one (recycled rows).
    private static final Map<ImageView, RequestBuilder<?>> CURRENT = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger LOADING = new AtomicInteger();

    private final Context context;
    private final boolean asBitmap;
    private Object model;
    private RequestOptions options = new RequestOptions();

    /** URL loads started and not yet delivered on the main thread. */
    public static int loading() {
        return LOADING.get();
    }

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    RequestBuilder<TranscodeType> model(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> load(String url) {
        return model(url);
    }

    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        return model(resourceId);
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        // Replaces the options outright, unlike Glide, whose apply merges them into those already
        // set, so a second apply here drops the first one's placeholder and error.
        this.options = options;
        return this;
    }

    /**
     * No main-thread check here, unlike Glide, which throws when into is called off the main
     * thread.
     */
    public ViewTarget<ImageView, TranscodeType> into(final ImageView view) {
        CURRENT.put(view, this);
        if (model instanceof Integer && (Integer) model != 0) {
            view.setImageResource((Integer) model);
        } else {
            if (options.placeholderId != 0) view.setImageResource(options.placeholderId);
            else view.setImageDrawable(null);
            fetch(new Done() {
                public void done(Bitmap bitmap) {
                    if (CURRENT.get(view) != RequestBuilder.this) return;
                    if (bitmap != null) view.setImageBitmap(bitmap);
                    else if (options.errorId != 0) view.setImageResource(options.errorId);
                    else if (options.placeholderId != 0) view.setImageResource(options.placeholderId);
                    else view.setImageDrawable(null);
                }
            });
        }
        return new ViewTarget<ImageView, TranscodeType>(view);
    }

    public <Y extends Target<TranscodeType>> Y into(final Y target) {
        fetch(new Done() {
            @SuppressWarnings("unchecked")
            public void done(Bitmap bitmap) {
                // A failed load is dropped silently here, while Glide reports it to the target's
                // onLoadFailed, which this Target does not declare.
                if (bitmap == null) return;
                Object resource = asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
                target.onResourceReady((TranscodeType) resource, null);
            }
        });
        return target;
    }

    private interface Done {
        void done(Bitmap bitmap);
    }

    // Calls back with the decoded bitmap (null if none): at once for local models, on the main
    // thread after a background fetch for URLs.
    private void fetch(final Done callback) {
        Object m = model;
        if (m instanceof Integer) {
            callback.done((Integer) m == 0 ? null : decodeResource((Integer) m));
            return;
        }
        String path = null;
        if (m instanceof File) {
            path = ((File) m).getPath();
        } else if (m instanceof Uri) {
            Uri uri = (Uri) m;
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) path = uri.getPath();
            else if (scheme.startsWith("http")) path = uri.toString();
            else {
                callback.done(decodeUri(uri));
                return;
            }
        } else if (m != null) {
            path = m.toString();
        }
        if (path == null || path.isEmpty()) {
            callback.done(null);
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            final String url = path;
            LOADING.incrementAndGet();
            Thread t = new Thread(new Runnable() {
                public void run() {
                    final Bitmap bitmap = download(url);
                    MAIN.post(new Runnable() {
                        public void run() {
                            try {
                                callback.done(bitmap);
                            } finally {
                                LOADING.decrementAndGet();
                            }
                        }
                    });
                }
            }, "glide-stand-in");
            t.setDaemon(true);
            t.start();
        } else {
            callback.done(decodeFile(path));
        }
    }

    private Bitmap decodeResource(int id) {
        try {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), id);
            if (b != null) return b;
            Drawable d = context.getDrawable(id);
            if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
            int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(b));
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    // Read through a plain stream (BitmapFactory.decodeFile trips over Robolectric's FileDescriptor handling).
    private static Bitmap decodeFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decodeUri(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                byte[] bytes = out.toByteArray();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
