package jalsavel.voiceprint.viewpager;

/**
 * A second after a failed recording: resets the recording views, so a new try can start.
 */
final class DelayedHideTask implements Runnable {
	final KSLockActivity activity;

	DelayedHideTask(KSLockActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Touches views; it must run on the UI thread.
		activity.resetRecordingUi();
	}
}
