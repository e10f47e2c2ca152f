package jalsavel.voiceprint.viewpager;

import jalsavel.voiceprint.R;

/**
 * After a recording error: shows the error and resets the recording views.
 */
final class DelayedErrorTask implements Runnable {
	final KSLockActivity activity;

	DelayedErrorTask(KSLockActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sets text and view state, so it must run on the UI thread.
	 */
	public final void run() {
		activity.tipText.setText(activity.getString(R.string.record_error));
		activity.resetRecordingUi();
	}
}
