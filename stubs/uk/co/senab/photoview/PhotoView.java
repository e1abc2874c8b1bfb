// Stand-in for PhotoView 1.x (uk.co.senab.photoview): an ImageView (no pinch zoom).
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * This stub attaches no zoom handler and leaves the scale type as ImageView sets it, unlike
 * PhotoView 1.x, which switches to MATRIX.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
