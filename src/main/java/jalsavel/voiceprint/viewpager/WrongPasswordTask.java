package jalsavel.voiceprint.viewpager;

import android.os.AsyncTask;

/**
 * After a wrong password the keys stay hidden for a pause, then show again.
 */
final class WrongPasswordTask extends AsyncTask<Void, Void, Void> {
	static final long PAUSE = 1000;
	final KSLockActivity activity;

	WrongPasswordTask(KSLockActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// Sleeps off the UI thread, so the screen stays responsive. An interrupt only shortens
			// the pause; the keys still return.
			Thread.sleep(PAUSE);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		KSLockActivity.showButtons(activity);
	}
}
