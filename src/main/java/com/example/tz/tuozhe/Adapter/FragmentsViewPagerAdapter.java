/*
 * Feeds a ViewPager from a fixed list of BaseFragment pages, with each tab's title taken from the
 * fragment's getTitle. Only getPageTitle guards against a null list; getItem and getCount need a
 * non-null one.
 */
package com.example.tz.tuozhe.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentsViewPagerAdapter extends FragmentPagerAdapter{
	private List<? extends BaseFragment> fragments;


	public FragmentsViewPagerAdapter(FragmentManager fm,
			List<? extends BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null list, or a position past its end, gives an empty title instead of an exception.
		return (fragments != null && position < fragments.size()) ? fragments
				.get(position).getTitle() : "";
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {

		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// FragmentPagerAdapter reuses a fragment already added for this position rather than
		// calling getItem again.
		return super.instantiateItem(container, position);
	}
}
