// Stand-in for recyclerview-v7 (android.support.v7.widget.RecyclerView): a plain, non-recycling,
// non-scrolling ViewGroup with one child per adapter item (made by onCreateViewHolder and bound by
// onBindViewHolder during measure), placed in the layout manager's lanes: a vertical or horizontal
// list, a row-by-row grid, or staggered columns. It wraps its items when its size is wrap_content.
// notify* rebinds on the next layout pass; items appended to the adapter's list without a notify
// show only when something else lays the list out again.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final Set<Integer> dirty = new HashSet<>();
    private boolean rebindAll;
    private int[] xs = new int[0], ys = new int[0];

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.view = null;
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
            adapter.onAttachedToRecyclerView(this);
        }
        requestLayout();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty) return c;
        }
        return null;
    }

    void changed(int position) {
        if (position < 0) rebindAll = true;
        else dirty.add(position);
        requestLayout();
        invalidate();
    }

    // Makes the children match the adapter: creates/binds new positions, rebinds the notified ones.
    @SuppressWarnings("unchecked")
    private void sync() {
        int n = adapter == null || layout == null ? 0 : adapter.getItemCount();
        try {
            for (int i = 0; i < n; i++) {
                int type = adapter.getItemViewType(i);
                ViewHolder h = i < holders.size() ? holders.get(i) : null;
                if (h == null || h.viewType != type) {
                    ViewHolder made = adapter.onCreateViewHolder(this, type);
                    made.viewType = type;
                    if (h != null) {
                        removeViewInLayout(h.itemView);
                        h.position = -1;
                        holders.set(i, made);
                    } else {
                        holders.add(made);
                    }
                    LayoutParams lp = made.itemView.getLayoutParams();
                    addViewInLayout(made.itemView, i, lp != null ? lp : generateDefaultLayoutParams(), true);
                    h = made;
                } else if (!rebindAll && !dirty.contains(i)) {
                    continue;
                }
                h.position = i;
                adapter.onBindViewHolder(h, i);
            }
            while (holders.size() > n) {
                ViewHolder h = holders.remove(holders.size() - 1);
                removeViewInLayout(h.itemView);
                h.position = -1;
            }
        } finally {
            rebindAll = false;
            dirty.clear();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        sync();
        boolean vertical = layout == null || layout.orientation == LinearLayoutManager.VERTICAL;
        int spans = layout == null ? 1 : Math.max(1, layout.spans);
        int mainSpec = vertical ? heightSpec : widthSpec, crossSpec = vertical ? widthSpec : heightSpec;
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int lane = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / spans;
        int laneSpec = MeasureSpec.makeMeasureSpec(lane, crossMode);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int n = getChildCount(), maxCross = 0;
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cm = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mm = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int cs = getChildMeasureSpec(laneSpec, cm, vertical ? lp.width : lp.height);
            int ms = getChildMeasureSpec(free, mm, vertical ? lp.height : lp.width);
            c.measure(vertical ? cs : ms, vertical ? ms : cs);
            maxCross = Math.max(maxCross, (vertical ? c.getMeasuredWidth() : c.getMeasuredHeight()) + cm);
        }
        if (crossMode != MeasureSpec.EXACTLY) lane = crossMode == MeasureSpec.UNSPECIFIED ? maxCross : Math.min(lane, maxCross);
        // Grid: items fill a row of lanes before the next row starts. Staggered: each item goes to
        // the lane that ends first. A list is one lane.
        int[] ends = new int[spans];
        int rowStart = 0, mainEnd = 0;
        xs = new int[n];
        ys = new int[n];
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int k = 0, pos;
            if (layout != null && layout.staggered) {
                for (int j = 1; j < spans; j++) if (ends[j] < ends[k]) k = j;
                pos = ends[k];
            } else {
                k = i % spans;
                if (k == 0) rowStart = mainEnd;
                pos = rowStart;
            }
            int size = vertical ? c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin : c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            ends[k] = pos + size;
            mainEnd = Math.max(mainEnd, ends[k]);
            xs[i] = getPaddingLeft() + lp.leftMargin + (vertical ? k * lane : pos);
            ys[i] = getPaddingTop() + lp.topMargin + (vertical ? pos : k * lane);
        }
        int main = resolveSize(mainEnd + mainPad, mainSpec);
        int cross = resolveSize(lane * spans + crossPad, crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < xs.length; i++) {
            View c = getChildAt(i);
            c.layout(xs[i], ys[i], xs[i] + c.getMeasuredWidth(), ys[i] + c.getMeasuredHeight());
        }
        for (OnScrollListener s : new ArrayList<>(scrollListeners)) s.onScrolled(this, 0, 0);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // An item without layout params fills its lane across in a grid or staggered layout.
        int across = layout instanceof GridLayoutManager || layout instanceof StaggeredGridLayoutManager
                ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        // With no layout manager this falls back to vertical params, where the library throws
        // IllegalStateException.
        boolean vertical = layout == null || layout.orientation == LinearLayoutManager.VERTICAL;
        return new MarginLayoutParams(vertical ? across : LayoutParams.WRAP_CONTENT, vertical ? LayoutParams.WRAP_CONTENT : across);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            if (view != null) view.changed(-1);
        }

        public final void notifyItemChanged(int position) {
            if (view != null) view.changed(position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1, viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL, spans = 1;
        boolean staggered, autoMeasure;

        /**
         * The base class answers from its vertical default, unlike the library, where the base
         * LayoutManager returns false and LinearLayoutManager overrides it.
         */
        public boolean canScrollVertically() {
            return orientation == LinearLayoutManager.VERTICAL;
        }

        public void setAutoMeasureEnabled(boolean enabled) {
            autoMeasure = enabled;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
