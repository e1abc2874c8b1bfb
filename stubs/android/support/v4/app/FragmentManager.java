// Stand-in for support-fragment (android.support.v4.app.FragmentManager): the one manager each
// FragmentActivity owns, or a fragment's child manager. Adding a fragment runs it up to the
// manager's state at once; the activity's lifecycle moves all its fragments along, and each
// fragment moves its children's (before itself on the way down, after itself on the way up).
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    static final int NONE = 0, CREATED = 1, STARTED = 2, RESUMED = 3;

    final FragmentActivity activity;
    final List<Fragment> fragments = new ArrayList<>();
    private int state = CREATED;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void add(ViewGroup container, Fragment f) {
        if (f.manager != null) throw new IllegalStateException("Fragment already added: " + f);
        if (state == NONE) return;
        f.manager = this;
        f.activity = activity;
        f.state = CREATED;
        fragments.add(f);
        f.onAttach(activity);
        // Saved state is never restored: these callbacks always get null, unlike support-fragment
        // after recreation.
        f.onCreate(null);
        View v = f.onCreateView(activity.getLayoutInflater(), container, null);
        f.view = v;
        if (v != null) {
            if (container != null) container.addView(v);
            f.onViewCreated(v, null);
        }
        f.onActivityCreated(null);
        moveTo(f, state);
    }

    void dispatch(int to) {
        state = to;
        for (Fragment f : new ArrayList<>(fragments)) moveTo(f, to);
        if (to == NONE) fragments.clear();
    }

    private void moveTo(Fragment f, int to) {
        if (f.children != null && to < f.state) f.children.dispatch(to);
        if (f.state < STARTED && to >= STARTED) { f.state = STARTED; f.onStart(); }
        if (f.state < RESUMED && to >= RESUMED) { f.state = RESUMED; f.onResume(); }
        if (f.state == RESUMED && to < RESUMED) { f.state = STARTED; f.onPause(); }
        if (f.state == STARTED && to < STARTED) { f.state = CREATED; f.onStop(); }
        if (f.state == CREATED && to == NONE) {
            f.state = NONE;
            f.onDestroyView();
            f.view = null;
            f.onDestroy();
            f.onDetach();
            f.activity = null;
        }
        if (f.children != null) f.children.dispatch(to);
    }
}
