package jalsavel.voiceprint.viewpager;

import jalsavel.voiceprint.customui.ScreenLockManager;

/**
 * After an unlock: takes the lock overlay down and drops the pager.
 */
final class FinishUnlockTask implements Runnable {
	final KSLockActivity activity;

	FinishUnlockTask(KSLockActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// The overlay manager is one per process, so this releases the shared overlay window.
		ScreenLockManager.getInstance(activity).release();
		KSLockActivity.clearViewPager(activity);
	}
}
