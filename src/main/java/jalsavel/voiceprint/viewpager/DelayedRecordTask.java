package jalsavel.voiceprint.viewpager;

import jalsavel.voiceprint.R;

/**
 * After a failed voice check, on the main thread: shows the failure tip and runs the failure
 * animation, which hides itself and plays the failure sound a second later.
 */
final class DelayedRecordTask implements Runnable {
	final KSLockActivity activity;

	DelayedRecordTask(KSLockActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.tipText.setText(activity.getString(R.string.voice_unlock_failed));
		// Run directly, not posted, so the animation starts in the same UI-thread pass as the tip.
		new FailAnimationRunnable(activity).run();
	}
}
