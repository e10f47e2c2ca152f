package jalsavel.voiceprint;

/**
 * Closes the side menu onto the new page and ends the switch, so switchMenu takes the next one.
 */
final class ShowMenuTask implements Runnable {
	final KSMainActivity activity;

	ShowMenuTask(KSMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showContent();
		// Cleared only after the content shows, so a switch asked for meanwhile is not taken.
		KSMainActivity.isSwitching = false;
	}
}
