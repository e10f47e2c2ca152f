/*
 * Serves pages from a fixed fragment list: a position indexes the list directly and the count is
 * read from it on each call, so the adapter shares the caller's list rather than copying it.
 */
package jalsavel.voiceprint.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over the guide's page fragments.
 */
final class GuidePagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	GuidePagerAdapter(FragmentManager manager, List<Fragment> fragments) {
		super(manager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
