// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the picker/preview UI is not shown;
// the preview request is kept (also in the static field last) so a run or a test can see it.
package com.luck.picture.lib;

import android.app.Activity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelector {
    public static PictureSelector last;

    public final Activity activity;
    public int position;
    public List<LocalMedia> medias;
    public int type;
    public String vip;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias, int type, String vip) {
        this.position = position;
        this.medias = medias;
        this.type = type;
        this.vip = vip;
        last = this;
    }
}
