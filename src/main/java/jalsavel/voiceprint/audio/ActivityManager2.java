/*
 * Holds the app context, the main activity and every tracked activity in one shared instance, and
 * also serves as the default uncaught-exception handler. On a crash it logs the error and starts a
 * ToastThread. It then finishes and forgets every tracked activity under the lock, and clears
 * mainActivity.
 */
package jalsavel.voiceprint.audio;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jalsavel.voiceprint.KSMainActivity;

/**
 * 管理打开的Activity；作为未捕获异常的处理器，提示用户并关闭所有页面
 */
public final class ActivityManager2 implements Thread.UncaughtExceptionHandler {
    private static final ActivityManager2 instance = new ActivityManager2();

    /** The application context, set when the application starts. */
    public Context context;
    /** The running main page. */
    public KSMainActivity mainActivity;
    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityManager2() {
    }

    public static ActivityManager2 getInstance() {
        return instance;
    }

    /**
     * Remembers the main page and also tracks it, so a crash finishes it with the others.
     */
    public void register(KSMainActivity activity) {
        mainActivity = activity;
        addActivity(activity);
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.error("未捕获的异常", e);
        new ToastThread(this).start();
        // The same lock as addActivity guards the list, so an add from another thread cannot
        // change it during the loop.
        synchronized (this) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
        // Cleared so KSDeviceAdminReceiver no longer reaches a finished page.
        mainActivity = null;
    }
}
