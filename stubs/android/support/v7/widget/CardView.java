// Stand-in for cardview-v7 (android.support.v7.widget.CardView): a FrameLayout whose card colour
// is its background.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardBackgroundColor(int color) {
        // Flat colour only; cardview-v7 keeps rounded corners and shadow.
        setBackgroundColor(color);
    }
}
