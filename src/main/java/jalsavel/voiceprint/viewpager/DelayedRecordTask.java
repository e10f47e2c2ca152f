package jalsavel.voiceprint.viewpager;

import jalsavel.voiceprint.R;

/**
 * After a failed voice check: shows the failure tip and runs the failure animation on its own
 * thread, which pauses before the failure sound.
 */
final class DelayedRecordTask implements Runnable {
	final KSLockActivity activity;

	DelayedRecordTask(KSLockActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.tipText.setText(activity.getString(R.string.voice_unlock_failed));
		new Thread(new FailAnimationRunnable(activity)).start();
	}
}
