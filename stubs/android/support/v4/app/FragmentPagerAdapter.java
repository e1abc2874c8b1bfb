// Stand-in for support-fragment (android.support.v4.app.FragmentPagerAdapter): each page is the
// fragment getItem gives, added once into the pager through the FragmentManager and kept.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private final SparseArray<Fragment> made = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        manager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = made.get(position);
        if (f == null) {
            f = getItem(position);
            made.put(position, f);
            manager.add(container, f);
        } else if (f.getView() != null && f.getView().getParent() == null) {
            container.addView(f.getView());
        }
        return f;
    }

    /**
     * Only the page view is removed and the fragment stays in its state, unlike the library, which
     * detaches it and destroys its view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = ((Fragment) object).getView();
        if (v != null) container.removeView(v);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
