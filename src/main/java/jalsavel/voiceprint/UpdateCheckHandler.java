/*
 * Handles the JSON reply of an update check. When the reply's packet has hasNew, a confirm dialog
 * offers to open the "url", with the version in its text. Otherwise a toast saying the app is
 * current appears only when showToast is set. Any parse error is logged.
 */
package jalsavel.voiceprint;

import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.JsonHttpResponseHandler;

import jalsavel.voiceprint.audio.JsonUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.customui.ConfirmDialog;
import jalsavel.voiceprint.customui.Toaster;

import org.json.JSONObject;

/**
 * 检查更新的应答：有新版本时提示下载
 */
final class UpdateCheckHandler extends JsonHttpResponseHandler {
	final KSMainActivity activity;
	private final boolean showToast;

	UpdateCheckHandler(KSMainActivity activity, boolean showToast) {
		this.activity = activity;
		this.showToast = showToast;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			JSONObject packet = JsonUtil.parse(json);
			// optBoolean gives false for a missing key, so a reply without hasNew counts as no
			// update.
			if (packet.optBoolean("hasNew")) {
				// getString throws when "url" is missing; the catch logs it and no dialog is made.
				final String url = packet.getString("url");
				String msg = activity.getString(R.string.update_found, packet.optString("version"));
				new ConfirmDialog(activity, activity.getString(R.string.dlg_title), msg,
						activity.getString(R.string.dlg_ok), activity.getString(R.string.cancel)) {
					@Override
					public void onPositiveClick() {
						// ACTION_VIEW hands the link to whatever app handles it, then the base
						// class closes the dialog.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						super.onPositiveClick();
					}
				};
			} else if (showToast) {
				Toaster.showBottomToastSafely(activity, activity.getString(R.string.update_latest));
			}
		} catch (Exception e) {
			Logger.error("检查更新", e);
		}
	}
}
