package jalsavel.voiceprint.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over the lock screen's page fragments. The pager sits in the lock overlay window,
 * outside the activity's views, where a FragmentManager can't place fragments: each page is the
 * view its fragment creates.
 */
final class LockFragmentAdapter extends PagerAdapter {
	private final List<Fragment> fragments;

	/**
	 * The manager is not kept; these fragments are never added to one.
	 */
	LockFragmentAdapter(FragmentManager manager, List<Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// onCreateView is called outside any fragment lifecycle, with no saved state. A page is
		// rebuilt each time the pager instantiates it again.
		View page = fragments.get(position).onCreateView(LayoutInflater.from(container.getContext()), container, null);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
