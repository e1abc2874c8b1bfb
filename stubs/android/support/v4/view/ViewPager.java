// Stand-in for support-core-ui (android.support.v4.view.ViewPager): shows the adapter's current
// page filling itself. Pages within the offscreen limit are instantiated (kept afterwards, in
// position order among the children) and the others are INVISIBLE. A horizontal swipe moves one page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private SparseArray<Object> items = new SparseArray<>();
    private int current, limit = 1;
    private OnPageChangeListener listener;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private float downX, downY;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter a) {
        if (adapter != null) {
            for (int k = 0; k < items.size(); k++) adapter.destroyItem(this, items.keyAt(k), items.valueAt(k));
            adapter.pager = null;
        }
        items = new SparseArray<>();
        current = 0;
        adapter = a;
        if (a != null) {
            a.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page switches at once, unlike the library, which animates
     * the move when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (!changed) return;
        if (listener != null) listener.onPageSelected(item);
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
        // onPageScrollStateChanged is never called here, unlike the library, which reports
        // dragging, settling and idle to its listeners.
        if (listener != null) listener.onPageScrolled(item, 0f, 0);
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrolled(item, 0f, 0);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOffscreenPageLimit(int pages) {
        limit = Math.max(1, pages);
        if (adapter != null) populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    void dataSetChanged() {
        SparseArray<Object> kept = new SparseArray<>();
        int cur = current;
        for (int k = 0; k < items.size(); k++) {
            int p = items.keyAt(k);
            Object o = items.valueAt(k);
            int np = adapter.getItemPosition(o);
            if (np == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, p, o);
            } else {
                if (np == PagerAdapter.POSITION_UNCHANGED) np = p;
                kept.put(np, o);
                if (p == current) cur = np;
            }
        }
        items = kept;
        current = cur;
        populate();
    }

    private void populate() {
        int n = adapter.getCount();
        current = Math.max(0, Math.min(current, n - 1));
        for (int p = Math.max(0, current - limit); p <= Math.min(n - 1, current + limit); p++)
            if (items.indexOfKey(p) < 0) items.put(p, adapter.instantiateItem(this, p));
        int at = 0; // page views go first among the children, in position order
        for (int k = 0; k < items.size(); k++) {
            View v = viewOf(items.valueAt(k));
            if (v == null) continue;
            v.setVisibility(items.keyAt(k) == current ? VISIBLE : INVISIBLE);
            int i = indexOfChild(v);
            if (i > at) {
                detachViewFromParent(i);
                attachViewToParent(v, at, v.getLayoutParams());
            }
            at++;
        }
        requestLayout();
        invalidate();
    }

    private View viewOf(Object o) {
        for (int i = 0; i < getChildCount(); i++)
            if (adapter.isViewFromObject(getChildAt(i), o)) return getChildAt(i);
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec), h = getDefaultSize(0, heightMeasureSpec);
        // An UNSPECIFIED height grows to fit the shown page here, unlike the library's pager,
        // which takes getDefaultSize(0, spec) and so gets 0.
        boolean wrap = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int cw = MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int ch = wrap ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, h - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            c.measure(cw, ch);
            if (wrap && c.getVisibility() == VISIBLE)
                h = Math.max(h, c.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE)
                c.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe(ev, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swipe(ev, true);
        return adapter != null;
    }

    private boolean swipe(MotionEvent ev, boolean own) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        boolean across = Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(dy);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return across;
            case MotionEvent.ACTION_UP:
                if (own && across) setCurrentItem(current + (dx < 0 ? 1 : -1));
                return false;
        }
        return false;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * No method here takes a PageTransformer, so transformPage is never called.
     */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
