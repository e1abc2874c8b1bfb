/*
 * A horizontal scroll view whose single child is wider than the view itself; the extra width
 * counts as the delete button. On finger up or cancel, it compares the scroll offset with half
 * that width and snaps either fully open or back to 0, telling the listener when it opens. On
 * every touch down it tells the listener first, so other code can react before the drag. closeMenu
 * can be called from outside to snap it shut.
 */
package com.example.tz.tuozhe.Utils.Delete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 侧滑删除的条目：内容是一行（屏幕宽）加其右边的删除按钮。
 * Dragged past half of the delete button it snaps open, otherwise it closes.
 */
public class SlidingButtonView extends HorizontalScrollView {

    private IonSlidingButtonListener mListener;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No edge glow and no scrollbar while dragging.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down reaches here even when a child (the row) takes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
            mListener.onDownOrMove(this);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Super runs first, so its scroll and fling handling happens before the snap decision
        // below.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int deleteWidth = getDeleteWidth();
            // Example: 1280 px of content in a 1080 px view gives deleteWidth 200. Releasing at
            // scrollX 100 or more opens the row to 200, and at 99 it closes. The deleteWidth > 0
            // test keeps a row with no extra width from reporting open.
            if (getScrollX() >= deleteWidth / 2 && deleteWidth > 0) {
                smoothScrollTo(deleteWidth, 0);
                if (mListener != null) {
                    mListener.onMenuIsOpen(this);
                }
            } else {
                closeMenu();
            }
        }
        return handled;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    // The delete button is what sticks out past this view's width.
    private int getDeleteWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        View content = getChildAt(0);
        return Math.max(0, content.getWidth() - getWidth());
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
