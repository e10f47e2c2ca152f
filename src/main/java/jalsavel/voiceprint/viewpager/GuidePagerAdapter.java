package jalsavel.voiceprint.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager adapter over the guide's page fragments.
 */
final class GuidePagerAdapter extends LockFragmentAdapter {
	GuidePagerAdapter(FragmentManager manager, List<Fragment> fragments) {
		super(manager, fragments);
	}
}
