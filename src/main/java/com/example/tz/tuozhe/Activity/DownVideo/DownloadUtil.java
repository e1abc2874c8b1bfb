package com.example.tz.tuozhe.Activity.DownVideo;

// SKELETON: to be written.
public class DownloadUtil {
    public static DownloadUtil getInstance() {
        return new DownloadUtil();
    }

    public void download(String url, String fileName, String saveDir, OnDownloadListener listener) {
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
