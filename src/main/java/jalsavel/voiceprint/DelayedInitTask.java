package jalsavel.voiceprint;

/**
 * The deferred start-up work: the automatic update check.
 */
final class DelayedInitTask implements Runnable {
	final KSMainActivity activity;

	/**
	 * The activity is kept so that run can call its update check whenever this task is posted.
	 */
	DelayedInitTask(KSMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.checkUpdate(false);
	}
}
