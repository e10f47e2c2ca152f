package jalsavel.voiceprint.viewpager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The home key (CLOSE_SYSTEM_DIALOGS with reason "homekey") leaves the lock for the home
 * screen.
 */
final class CloseSystemDialogsReceiver extends BroadcastReceiver {
	final KSLockActivity3 activity;

	CloseSystemDialogsReceiver(KSLockActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Literal-first equals: a broadcast without a "reason" extra is ignored rather than
		// throwing.
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			activity.returnToHome();
		}
	}
}
