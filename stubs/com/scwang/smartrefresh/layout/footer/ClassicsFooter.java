// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): the classic footer view (not drawn).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends RelativeLayout implements RefreshFooter {
    public float arrowSize;

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicsFooter setDrawableArrowSize(float size) {
        arrowSize = size;
        return this;
    }
}
