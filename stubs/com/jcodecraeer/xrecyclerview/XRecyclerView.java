// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): only its RecyclerView side is used
// (no pull-to-refresh header or load-more footer).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {
    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
