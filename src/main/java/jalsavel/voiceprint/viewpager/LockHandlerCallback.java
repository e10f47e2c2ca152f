package jalsavel.voiceprint.viewpager;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the lock screen's messages on its thread: MSG_CLOCK refreshes the clock.
 */
final class LockHandlerCallback implements Handler.Callback {
	static final int MSG_CLOCK = 1;
	final KSLockActivity activity;

	LockHandlerCallback(KSLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == MSG_CLOCK) {
			KSLockActivity.updateClock(activity);
			return true;
		}
		// Other messages return false, so the Handler's own handleMessage still gets them.
		return false;
	}
}
