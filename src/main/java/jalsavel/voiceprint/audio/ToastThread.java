/*
 * Shows the app-crash tip as a bottom toast from its own thread, preparing and running a Looper
 * first because a toast must be posted from a looper thread.
 */
package jalsavel.voiceprint.audio;

import android.os.Looper;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.customui.Toaster;

/**
 * 消息提示线程
 */
final class ToastThread extends Thread {
    final ActivityManager2 owner;
    ToastThread(ActivityManager2 activityManager) {
        super();
        owner = activityManager;
    }

    @Override
    public final void run() {
        Looper.prepare();
        Toaster.showBottomToastSafely(owner.context, owner.context.getString(R.string.app_crash_tip));
        Looper.loop();
    }
}
