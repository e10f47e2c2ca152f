package jalsavel.voiceprint.viewpager;

import java.util.TimerTask;

/**
 * Timer tick: asks the lock screen's handler to refresh the clock.
 */
final class ClockTask extends TimerTask {
	final KSLockActivity activity;

	ClockTask(KSLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A TimerTask runs on the timer's thread, so the clock is updated through the handler
		// instead.
		activity.handler.sendEmptyMessage(LockHandlerCallback.MSG_CLOCK);
	}
}
