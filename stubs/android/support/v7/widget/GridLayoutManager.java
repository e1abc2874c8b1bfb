// Stand-in for recyclerview-v7 (android.support.v7.widget.GridLayoutManager): a vertical grid of
// spanCount columns filled row by row.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        spans = spanCount;
    }
}
