/*
 * Sets the level view to GONE, so it gives up its layout space too; run it on the main thread.
 */
package jalsavel.voiceprint.viewpager;

import android.view.View;

/**
 * Hides the level view.
 */
final class HideLevelRunnable implements Runnable {
	final KSLockActivity activity;

	HideLevelRunnable(KSLockActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.levelView.setVisibility(View.GONE);
	}
}
