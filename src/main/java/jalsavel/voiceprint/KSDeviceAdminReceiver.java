/*
 * Keeps the main page's uninstall-guard checkbox in step with the device-admin state. Enabling or
 * disabling this admin calls setChecked, which passes the new state to the registered main
 * activity when one is set.
 */
package jalsavel.voiceprint;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import jalsavel.voiceprint.audio.ActivityManager2;
import jalsavel.voiceprint.audio.Logger;

/**
 * 防止卸载：设备管理器激活或取消时更新设置页的勾选
 */
public class KSDeviceAdminReceiver extends DeviceAdminReceiver {

	@Override
	public void onEnabled(Context context, Intent intent) {
		setChecked(true);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		setChecked(false);
	}

	private static void setChecked(boolean checked) {
		// mainActivity is null when no main page has registered, or after the crash handler
		// cleared it. The update is skipped then, and failures from the page are only logged.
		KSMainActivity main = ActivityManager2.getInstance().mainActivity;
		try {
			if (main != null) {
				main.setUninstallChecked(checked);
			}
		} catch (Exception e) {
			Logger.log("防止卸载 更新勾选", e);
		}
	}
}
