/*
 * Scales and fades ViewPager pages by their offset from the center. The centered page is full size
 * and opaque, while pages one or more page widths away shrink to 0.75 scale and fade to 0.3 alpha.
 */
package com.example.tz.tuozhe.Adapter;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

public class DepthPageTransformer implements ViewPager.PageTransformer{
    public static final float MIN_SCALE = 0.75f;
    public static final float MIN_ALPHA = 0.3f;
    public static final float MAX_SCALE = 1.0f;


    @Override
    public void transformPage(View view, float position) {
        // Offsets are clamped to [-1, 1], so farther pages look the same as adjacent ones.
        float curPosition = position;
        if(curPosition < -1){
            curPosition = -1;
        }else if(curPosition > 1){
            curPosition = 1;
        }
        float scaleFactor;
        if(curPosition < 0){
            scaleFactor = 1+curPosition;
        }else{
            scaleFactor = 1-curPosition;
        }
        // Linear between the limits, e.g. offset 0.5 gives scaleFactor 0.5, scale 0.875 and alpha
        // 0.3 + 0.5 × 0.7 = 0.65.
        float scale = MIN_SCALE + (scaleFactor * (MAX_SCALE - MIN_SCALE));
        view.setScaleX(scale);
        view.setScaleY(scale);

        if(curPosition > -1 && curPosition < 1){
            view.setAlpha(MIN_ALPHA + scaleFactor*(1-MIN_ALPHA));
        }else{
            view.setAlpha(MIN_ALPHA);
        }


        // Below KitKat the parent is asked to lay out again after the scale changes.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            ViewParent vp = view.getParent();
            if(vp != null){
                vp.requestLayout();
            }
        }

    }
}
