// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): draws a line under the selected
// title, as wide as the title or, in MODE_EXACTLY, of the given width centred under it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight, lineWidth, yOffset;
    private int titleLeft, titleRight;

    public LinePagerIndicator(Context context) {
        this(context, null);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Any mode but MODE_EXACTLY draws at the full title width, though MagicIndicator also has a
     * wrap-content mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Only the first colour is used, unlike MagicIndicator, which picks one per page and blends
     * between them as the pager scrolls.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onSelectedTitle(int left, int right) {
        titleLeft = left;
        titleRight = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleRight <= titleLeft) return;
        float l = titleLeft, r = titleRight;
        if (mode == MODE_EXACTLY) {
            l = (titleLeft + titleRight - lineWidth) / 2;
            r = l + lineWidth;
        }
        float bottom = getHeight() - yOffset;
        canvas.drawRect(l, bottom - lineHeight, r, bottom, paint);
    }
}
