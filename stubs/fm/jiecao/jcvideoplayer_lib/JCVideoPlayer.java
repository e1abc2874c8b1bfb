// Stand-in for JCVideoPlayer (fm.jiecao.jcvideoplayer_lib): nothing is played; the player keeps the
// URL, screen type and title given to setUp, shows the title over its thumb image, and records
// whether playback was asked for (playing) until releaseAllVideos().
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public abstract class JCVideoPlayer extends FrameLayout {
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    private static WeakReference<JCVideoPlayer> current;

    public String url;
    public int currentScreen;
    public Object[] objects;
    public boolean playing;
    public ImageView thumbImageView;
    public TextView titleTextView;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        playing = false;
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        return true;
    }

    public void startPlayLogic() {
        JCVideoPlayer old = current == null ? null : current.get();
        if (old != null && old != this) old.playing = false;
        current = new WeakReference<>(this);
        playing = true;
    }

    public static void releaseAllVideos() {
        JCVideoPlayer p = current == null ? null : current.get();
        if (p != null) p.playing = false;
        current = null;
    }

    // True when the player consumed the back press (it would leave full screen); never full screen here.
    public static boolean backPress() {
        return false;
    }
}
