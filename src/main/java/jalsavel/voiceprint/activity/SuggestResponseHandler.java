/*
 * Receives the async reply to a feedback post from KSSuggestActivity. Both failure overloads, and
 * a success reply that cannot be parsed, show the same network-error toast and log the error.
 * onFinish runs after either outcome to hide the loading dialog and the keyboard.
 */
package jalsavel.voiceprint.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.JsonUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.customui.Toaster;

import org.json.JSONObject;

// 异步获取数据线程
final class SuggestResponseHandler extends JsonHttpResponseHandler {
	final KSSuggestActivity activity;

	SuggestResponseHandler(KSSuggestActivity ksActivity) {
		activity = ksActivity;
	}

	@Override
	public final void onFailure(Throwable e, String responseString) {
		super.onFailure(e, responseString);
		Toaster.showAltIconToast(activity, activity.getString(R.string.network_exception));
		Logger.error("意见反馈activity", e);
	}

	@Override
	public final void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		Toaster.showAltIconToast(activity, activity.getString(R.string.network_exception));
		Logger.error("意见反馈activity", e);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// 取消等待对话框
		try {
			// Errors are swallowed here; hiding the dialog and keyboard is best effort.
			activity.loadingDialog.hideLoading();
			DisplayUtil.hideKeyboard(activity);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			JSONObject packet = JsonUtil.parse(json);
			// 获取statusCode
			int statusCode = StringUtils.toInt(packet.get("statusCode"));
			if (statusCode == 8) {
				Toaster.showIconToast(activity, activity.getString(R.string.feedback_success_text));
				activity.finish();
			} else if (statusCode == 14) {
				Toaster.showAltIconToast(activity, activity.getString(R.string.data_invalid));
			} else {
				Toaster.showErrorCodeToast(activity, statusCode);
			}
		} catch (Exception e) {
			Toaster.showAltIconToast(activity, activity.getString(R.string.network_exception));
			Logger.error("意见反馈activity", e);
		}
	}
}
