package jalsavel.voiceprint.viewpager;

import jalsavel.voiceprint.R;

/**
 * After a failed voice check: shows the failure tip and plays the failure animation.
 */
final class DelayedRecordTask implements Runnable {
	final KSLockActivity activity;

	DelayedRecordTask(KSLockActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.tipText.setText(activity.getString(R.string.voice_unlock_failed));
		activity.levelView.post(new FailAnimationRunnable(activity));
	}
}
