/*
 * Clears any animation set on the wave view, then sets it to GONE; run it on the main thread.
 */
package jalsavel.voiceprint.viewpager;

import android.view.View;

/**
 * Stops and hides the wave animation.
 */
final class ResetWaveTask implements Runnable {
	final KSLockActivity activity;

	ResetWaveTask(KSLockActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.waveView.clearAnimation();
		activity.waveView.setVisibility(View.GONE);
	}
}
