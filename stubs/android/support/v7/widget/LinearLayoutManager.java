// Stand-in for recyclerview-v7 (android.support.v7.widget.LinearLayoutManager): a one-lane list,
// vertical or horizontal; RecyclerView does the placing.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0, VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored here; the real one lays items out from the end.
        this.orientation = orientation;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        // The stand-in RecyclerView does not scroll: every item stays where it was laid out.
    }
}
