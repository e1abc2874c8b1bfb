// Stand-in for gxz StickyNavLayout (com.gxz.library): a vertical LinearLayout (no sticky scrolling).
package com.gxz.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StickyNavLayout extends LinearLayout {
    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
