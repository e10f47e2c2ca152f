package jalsavel.voiceprint;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import jalsavel.voiceprint.audio.ActivityManager2;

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
		KSMainActivity main = ActivityManager2.getInstance().mainActivity;
		if (main != null) {
			main.setUninstallChecked(checked);
		}
	}
}
