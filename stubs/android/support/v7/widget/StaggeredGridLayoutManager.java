// Stand-in for recyclerview-v7 (android.support.v7.widget.StaggeredGridLayoutManager): spanCount
// lanes, each item going to the lane that ends first.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0, VERTICAL = 1;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        spans = spanCount;
        this.orientation = orientation;
        staggered = true;
    }
}
