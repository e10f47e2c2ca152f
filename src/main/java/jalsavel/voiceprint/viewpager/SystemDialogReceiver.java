package jalsavel.voiceprint.viewpager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The home key (CLOSE_SYSTEM_DIALOGS with reason "homekey") leaves the locked app for the home
 * screen.
 */
final class SystemDialogReceiver extends BroadcastReceiver {
	final KSLockActivity activity;

	SystemDialogReceiver(KSLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Literal-first equals: a broadcast without a "reason" extra is ignored instead of
		// throwing.
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			activity.returnToHome();
		}
	}
}
