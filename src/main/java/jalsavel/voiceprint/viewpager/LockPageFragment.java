/*
 * Inflates the layout id given at construction; attachToRoot is false because the caller adds the
 * returned view to its container itself, as LockFragmentAdapter's instantiateItem does.
 */
package jalsavel.voiceprint.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A lock screen page: shows the given layout.
 */
public class LockPageFragment extends Fragment {
	private final int layoutId;

	public LockPageFragment(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layoutId, container, false);
	}
}
