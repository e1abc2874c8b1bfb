// Stand-in for constraint-layout (android.support.constraint.ConstraintLayout): places its
// children as a FrameLayout does (gravity and margins); constraints are not solved.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
