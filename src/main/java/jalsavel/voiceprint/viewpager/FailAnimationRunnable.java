package jalsavel.voiceprint.viewpager;

import android.view.View;
import android.view.animation.AnimationSet;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.SoundPlayer;

/**
 * Shows the level wave animation and, about a second later, hides it and plays the "registerfail"
 * prompt.
 */
final class FailAnimationRunnable implements Runnable {
	final KSLockActivity activity;
 
	FailAnimationRunnable(KSLockActivity unlockActivity) {
	    activity = unlockActivity;
	}
 
	public final void run() {
		// An animation failure is swallowed so the hide and the sound still run.
		try {
			activity.levelView.setVisibility(View.VISIBLE);
			activity.levelView.setBackgroundResource(R.drawable.first_wave);
			AnimationSet animation = KSLockActivity.createDefaultAnimation();
			activity.levelView.startAnimation(animation);
		} catch (Exception e) {
		}
		
		// Runs on the main thread, which must not sleep: the hide and the sound are posted 1000 ms on.
		activity.levelView.postDelayed(new Runnable() {
			public void run() {
				activity.levelView.setVisibility(View.GONE);
				SoundPlayer.getInstance().playVoiceprintAsync("registerfail");
			}
		}, 1000L);
	}
}
