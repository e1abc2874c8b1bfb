// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.LocalMedia): a picked or
// previewed media item (path, duration, media kind, mime type).
package com.luck.picture.lib.entity;

public class LocalMedia {
    public String path;
    public long duration;
    public int mimeType;
    public String pictureType;

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }
}
