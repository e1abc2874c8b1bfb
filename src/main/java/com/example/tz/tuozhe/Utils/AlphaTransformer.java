/*
 * ViewPager calls transformPage for each attached page on every scroll step. Alpha falls linearly
 * from 1 at position 0 to MINALPHA at -1 or 1, and stays at MINALPHA beyond that range.
 */
package com.example.tz.tuozhe.Utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 透明度渐变的动画效果,默认最小透明度0.5
 *
 */
public class AlphaTransformer implements ViewPager.PageTransformer {
    private float MINALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {    //[-Infinity,-1)
            //This page is way off-screen to the left.
            page.setAlpha(MINALPHA);
        } else if (!(position > 1)) {       //[-1,1]
            if (position < 0) {
                // Example: position -0.5 gives 0.5 + 0.5 * 0.5 = 0.75, and position 0 gives 1.
                page.setAlpha(MINALPHA + (position + 1) * (1 - MINALPHA));
            } else {
                page.setAlpha(MINALPHA + (1 - position) * (1 - MINALPHA));
            }

        } else {    //(1,+Infinity]
            page.setAlpha(MINALPHA);
        }

    }
}
