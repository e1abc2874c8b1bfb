/*
 * Downloads a URL with one shared OkHttpClient and streams the body into saveDir/fileName,
 * creating the directory when needed. The call runs on OkHttp's worker threads, while each
 * listener callback is posted through a main-looper Handler, so listeners may touch views. A
 * malformed URL, a network error, a non-2xx status or a read or write error all end in
 * onDownloadFailed. Once the file has been created, it is deleted on failure.
 */
package com.example.tz.tuozhe.Activity.DownVideo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file with OkHttp off the main thread into saveDir/fileName; the listener hears
 * progress, success and failure on the main thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazily created under synchronization so every caller shares one client and one handler.
     */
    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, final String fileName, final String saveDir, final OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL. That case
            // is reported through the same posted failure callback as network errors.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            failed(listener);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(saveDir);
                final File file = new File(dir, fileName);
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
                    // contentLength() is -1 when the server gives no length. In that case the
                    // progress reported below stays 0 until success.
                    long total = response.body().contentLength();
                    long sum = 0;
                    int shown = -1;
                    byte[] buf = new byte[8192];
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        for (int len; (len = in.read(buf)) != -1; ) {
                            out.write(buf, 0, len);
                            sum += len;
                            // Multiplied before dividing, in long, so whole percents stay exact
                            // without overflow. Example: total 200000 and sum 50000 gives 25.
                            final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            // Posts only when the percent changes, so the main thread gets at most
                            // one post per percent instead of one per 8 KB buffer.
                            if (progress != shown) {
                                shown = progress;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Runs even when reading or writing throws, and the IOException then
                        // reaches the catch below.
                        out.close();
                        response.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    response.close();
                    // Removes a partly written file so a failed download leaves nothing at the
                    // path.
                    file.delete();
                    failed(listener);
                }
            }
        });
    }

    private void failed(final OnDownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    public interface OnDownloadListener {
        /** The whole file is at path. */
        void onDownloadSuccess(String path);

        /** Percent done, 0-100. */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
