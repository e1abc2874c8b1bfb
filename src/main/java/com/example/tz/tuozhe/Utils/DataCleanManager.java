/*
 * Measures and empties the app's internal cache directory, plus the external one only when storage
 * is mounted. Both operations walk the tree recursively. getFolderSize sums file lengths, and
 * getFormatSize turns the byte total into a two-decimal KB, MB or GB string. deleteContents
 * removes children depth-first and keeps the top directories themselves.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小和清除缓存（内部缓存目录和外部缓存目录）
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // Subdirectories are emptied before their own delete, because File.delete fails on a
        // non-empty directory.
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    // e.g. 0 -> "0.00KB", 1258291 -> "1.20MB"
    private static String getFormatSize(double size) {
        // KB is the smallest unit shown, so 512 bytes gives "0.50KB".
        double kb = size / 1024;
        if (kb < 1024) {
            return scale(kb) + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return scale(mb) + "MB";
        }
        return scale(mb / 1024) + "GB";
    }

    private static String scale(double value) {
        // Rounds half up at two places; toPlainString keeps the result out of exponent form.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
