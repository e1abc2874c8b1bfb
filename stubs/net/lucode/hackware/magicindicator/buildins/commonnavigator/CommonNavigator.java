// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): lays out its adapter's titles in
// a horizontally scrolling row with the indicator under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView scroll;
    private final FrameLayout strip;
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int selected;
    private boolean skimOver;

    public CommonNavigator(Context context) {
        super(context);
        scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        strip = new FrameLayout(context);
        titles = new LinearLayout(context);
        strip.addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scroll.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scroll.setFillViewport(true);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Titles and indicator are built at once from the adapter, and a null adapter throws at
     * getCount, whereas MagicIndicator accepts null and leaves the navigator empty.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        if (indicator != null) strip.removeView((View) indicator);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) strip.addView((View) indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(Math.min(selected, Math.max(0, count - 1)));
    }

    public void setRightPadding(int padding) {
        titles.setPadding(titles.getPaddingLeft(), titles.getPaddingTop(), padding, titles.getPaddingBottom());
    }

    /**
     * The flag is stored but read nowhere in this stub; in MagicIndicator it changes how titles
     * are updated while the pager scrolls.
     */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            View title = titles.getChildAt(i);
            if (title instanceof IPagerTitleView) {
                if (i == position) ((IPagerTitleView) title).onSelected(i, count);
                else ((IPagerTitleView) title).onDeselected(i, count);
            }
        }
        placeIndicator();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeIndicator();
    }

    // Moves the indicator under the selected title and scrolls that title into the middle.
    private void placeIndicator() {
        View title = titles.getChildAt(selected);
        if (title == null || title.getWidth() == 0) return;
        int l = titles.getLeft() + title.getLeft(), r = titles.getLeft() + title.getRight();
        if (indicator != null) indicator.onSelectedTitle(l, r);
        scroll.scrollTo(Math.max(0, (l + r) / 2 - scroll.getWidth() / 2), 0);
    }
}
