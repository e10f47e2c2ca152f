/*
 * Runs the app lock in the background. While the service exists it polls the foreground app every
 * second and listens for the screen turning off. checkForeground reads the "protect" switch, a
 * per-package switch, and the per-package unlock flag and time from SettingsStore. It starts
 * KSLockActivity for a protected package whose unlock window has run out. The static running flag
 * tells other code the service is up, and lockShownFor stops the same lock being started again on
 * every poll.
 */
package jalsavel.voiceprint;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.viewpager.KSLockActivity;

/**
 * 应用锁服务：保护打开时，受保护的程序来到前台就显示解锁界面；锁屏主题打开时，屏幕关闭后显示解锁界面。
 */
public class KSService extends Service {
	/** How often the foreground app is checked, in ms. */
	static final long CHECK_INTERVAL = 1000;

	/**
	 * Set in onCreate and cleared in onDestroy; KSApplication.isServiceRunning reports it.
	 */
	static boolean running;

	private final Handler handler = new Handler();
	/**
	 * Each run posts itself again, so polling continues until onDestroy removes the callback. If
	 * checkForeground throws, postDelayed is not reached and the chain ends.
	 */
	private final Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			checkForeground();
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};
	/** The package whose lock is showing and not yet unlocked. */
	private String lockShownFor;

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getBoolean without a default reads a missing "theme" key as false, so the broadcast
			// is then ignored.
			if (SettingsStore.getBoolean(context, "theme")) {
				Intent lock = new Intent(context, KSLockActivity.class);
				// NEW_TASK is required because the activity is started from a service context,
				// which has no task of its own.
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lock);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		// The first check runs at once on the main looper, not after one interval.
		handler.post(checkTask);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed. The intent
		// itself is not used.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The poll is removed before the receiver is unregistered, so no queued check runs after
		// the service is gone.
		handler.removeCallbacks(checkTask);
		unregisterReceiver(screenOffReceiver);
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private String foregroundPackage() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the one in front. An empty list or a missing top activity
		// gives null.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getPackageName();
	}

	/**
	 * Starts the lock for a protected package in front, unless it was unlocked within "tlimit"
	 * seconds ("onTime": no limit).
	 */
	final void checkForeground() {
		String pkg = foregroundPackage();
		// Moving to another app clears the marker, so coming back to a protected app shows the
		// lock again. Moving to this app itself, such as to the lock screen, keeps the marker.
		if (pkg != null && !pkg.equals(lockShownFor) && !pkg.equals(getPackageName())) {
			lockShownFor = null;
		}
		// Nothing happens when protection is off, no package is known, this app is in front, or
		// the package's own key is not true.
		if (!SettingsStore.getBoolean(this, "protect") || pkg == null || pkg.equals(getPackageName())
				|| !SettingsStore.getBoolean(this, pkg)) {
			return;
		}
		// The "_flag" key marks a package as unlocked. When it is set, the time limit decides
		// whether the lock returns.
		if (SettingsStore.getBoolean(this, pkg + "_flag")) {
			lockShownFor = null;
			String limit = SettingsStore.getString(this, "tlimit", "60");
			if ("onTime".equals(limit)) {
				return;
			}
			// Example: with tlimit "60", unlocked at t and polled at t+30000 ms, 30000 < 60000, so
			// the app stays open. At t+60000 the flag is cleared and the lock is started. A
			// missing "_time" reads as 0, so any limit has already run out.
			long unlockedAt = Long.parseLong(SettingsStore.getString(this, pkg + "_time", "0"));
			if (System.currentTimeMillis() - unlockedAt < StringUtils.toInt(limit) * 1000L) {
				return;
			}
			SettingsStore.putBoolean(this, pkg + "_flag", false);
		} else if (pkg.equals(lockShownFor)) {
			return;
		}
		Logger.log("软件保护 锁定: " + pkg);
		lockShownFor = pkg;
		Intent lock = new Intent(this, KSLockActivity.class);
		lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		lock.putExtra("packName", pkg);
		startActivity(lock);
	}
}
