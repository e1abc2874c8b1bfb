// Stand-in for support-fragment (android.support.v4.app.FragmentTransaction): add() collects,
// commit() adds the fragments into their containers right away.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Object[]> adds = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        adds.add(new Object[]{containerViewId, fragment});
        return this;
    }

    /**
     * The fragments are added at once, unlike the library, which schedules the commit to run later
     * on the main thread.
     */
    public int commit() {
        for (Object[] a : adds) {
            View container = manager.activity.findViewById((Integer) a[0]);
            if (!(container instanceof ViewGroup))
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString((Integer) a[0]));
            manager.add((ViewGroup) container, (Fragment) a[1]);
        }
        adds.clear();
        return -1;
    }
}
