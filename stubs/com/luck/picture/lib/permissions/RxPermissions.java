// Stand-in for PictureSelector 2.x (com.luck.picture.lib.permissions.RxPermissions): no system
// permission dialog is shown; request answers from the activity's current permission state.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true if every permission is granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        return Observable.just(granted);
    }
}
