/*
 * Puts the register_hint string into the activity's tip text; post it to the UI thread, where
 * views may change.
 */
package jalsavel.voiceprint.viewpager;

import jalsavel.voiceprint.R;

final class ShowRegisterHintRunnable implements Runnable {
	final KSLockActivity activity;
 
	ShowRegisterHintRunnable(KSLockActivity unlockActivity) {
	    activity = unlockActivity;
	}
 
	public final void run() {
		activity.tipText.setText(activity.getString(R.string.register_hint));
	}
}
