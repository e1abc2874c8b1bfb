// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureMimeType): path helpers.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** True for an http(s) address, false for a local path or null. */
    public static boolean isHttp(String path) {
        if (path == null) return false;
        String p = path.toLowerCase();
        return p.startsWith("http://") || p.startsWith("https://");
    }
}
