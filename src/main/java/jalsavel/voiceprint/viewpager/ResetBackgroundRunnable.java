/*
 * Restores the released background on the mic view. A null micView is skipped, and any exception
 * is logged instead of being thrown to the caller.
 */
package jalsavel.voiceprint.viewpager;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;

final class ResetBackgroundRunnable implements Runnable {
	final KSLockActivity activity;
 
	ResetBackgroundRunnable(KSLockActivity unlockActivity) {
	    activity = unlockActivity;
	}
 
	public final void run() {
		try {
			if(activity.micView != null){
				activity.micView.setBackgroundResource(R.drawable.xduibutton_released);				
			}
		} catch (Exception e) {
			Logger.error("结束录音", e);
		}
	}
}
