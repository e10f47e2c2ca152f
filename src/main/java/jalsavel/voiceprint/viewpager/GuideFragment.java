package jalsavel.voiceprint.viewpager;

/**
 * A guide page: shows the given layout.
 */
public final class GuideFragment extends LockPageFragment {
	/**
	 * Adds nothing to LockPageFragment; a separate type for guide pages.
	 */
	public GuideFragment(int layoutId) {
		super(layoutId);
	}
}
