package jalsavel.voiceprint.viewpager;

import android.view.View;

/**
 * Hides the level view and lets a new recording start.
 */
final class ResetVoiceTask implements Runnable {
	final KSLockActivity activity;

	ResetVoiceTask(KSLockActivity activity) {
		this.activity = activity;
	}

	/**
	 * Touches the level view, so it must run on the UI thread.
	 */
	public final void run() {
		activity.levelView.setVisibility(View.GONE);
		KSLockActivity.resetRecordingFlag(activity);
	}
}
