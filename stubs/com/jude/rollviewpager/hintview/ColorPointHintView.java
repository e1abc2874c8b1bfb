// Stand-in for RollViewPager (com.jude.rollviewpager): a row of dots, the current one in the focus colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jude.rollviewpager.HintView;

public class ColorPointHintView extends View implements HintView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int focusColor, normalColor;
    private int count, current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    public ColorPointHintView(Context context) {
        this(context, Color.BLACK, Color.WHITE);
    }

    public ColorPointHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusColor = Color.BLACK;
        normalColor = Color.WHITE;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    public void setCurrent(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int d = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(count * d, widthMeasureSpec), resolveSize(d, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getHeight(), r = step / 4, x = (getWidth() - count * step) / 2 + step / 2;
        for (int i = 0; i < count; i++, x += step) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(x, getHeight() / 2f, r, paint);
        }
    }
}
