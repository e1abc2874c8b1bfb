// Stand-in for ShadowDrawable (com.sxu.shadowdrawable): gives the view a rounded background of the
// given colour and radius; the shadow itself is not drawn.
package com.sxu.shadowdrawable;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShadowDrawable {
    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor,
                                         int shadowRadius, int offsetX, int offsetY) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(bgColor);
        d.setCornerRadius(shapeRadius);
        view.setBackground(d);
    }
}
