/*
 * Switches the activity's mic view to its selected background; it must run on the UI thread.
 */
package jalsavel.voiceprint.viewpager;

import jalsavel.voiceprint.R;

final class SetBackgroundRunnable implements Runnable {
	final KSLockActivity activity;
 
	SetBackgroundRunnable(KSLockActivity unlockActivity) {
	    activity = unlockActivity;
	}
 
	public final void run() {
		activity.micView.setBackgroundResource(R.drawable.xduibutton_selected);
	}
}
