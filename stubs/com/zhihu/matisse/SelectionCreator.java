// Stand-in for Matisse (com.zhihu.matisse.SelectionCreator): holds the picker settings;
// forResult records the request (Matisse.lastRequest) and starts nothing.
package com.zhihu.matisse;

import android.app.Activity;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {
    public final Activity activity;
    public final Set<MimeType> mimeTypes;
    public boolean countable;
    public int maxSelectable = 1;
    public int gridExpectedSize;
    public int orientation;
    public float thumbnailScale;
    public int theme;
    public ImageEngine imageEngine;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int requestCode = -1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.activity = matisse.activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) { this.countable = countable; return this; }

    public SelectionCreator maxSelectable(int max) { this.maxSelectable = max; return this; }

    public SelectionCreator gridExpectedSize(int size) { this.gridExpectedSize = size; return this; }

    public SelectionCreator restrictOrientation(int orientation) { this.orientation = orientation; return this; }

    public SelectionCreator thumbnailScale(float scale) { this.thumbnailScale = scale; return this; }

    public SelectionCreator theme(int themeId) { this.theme = themeId; return this; }

    public SelectionCreator imageEngine(ImageEngine engine) { this.imageEngine = engine; return this; }

    public SelectionCreator capture(boolean enable) { this.capture = enable; return this; }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) { this.captureStrategy = strategy; return this; }

    /**
     * Unlike Matisse, which starts its picker activity for a result under this request code, this
     * stub starts nothing and only records itself in Matisse.lastRequest.
     */
    public void forResult(int requestCode) {
        this.requestCode = requestCode;
        Matisse.lastRequest = this;
    }
}
