package jalsavel.voiceprint;

import android.app.Activity;
import android.app.Application;

import jalsavel.voiceprint.audio.ActivityManager2;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.config.AppConfig;

/**
 * 应用程序：启动时初始化配置、显示工具和异常处理
 */
public class KSApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.getInstance().init(this);
		DisplayUtil.init(this);
		ActivityManager2 manager = ActivityManager2.getInstance();
		// ApiClient.getBaseUrl reads this context, so it must be set before any request URL is
		// built.
		manager.context = this;
		// An uncaught exception on any thread now goes to ActivityManager2, which finishes every
		// registered activity.
		Thread.setDefaultUncaughtExceptionHandler(manager);
	}

	/**
	 * Tracks the activity, so it is closed when the app fails.
	 */
	public void registerActivity(Activity activity) {
		ActivityManager2.getInstance().addActivity(activity);
	}

	/**
	 * Whether the lock service (KSService) is running.
	 */
	public boolean isServiceRunning() {
		return KSService.running;
	}

	/**
	 * Protection is running: leaving the app then keeps its process.
	 */
	public boolean isAppActive() {
		// This is the same test as isServiceRunning.
		return isServiceRunning();
	}
}
