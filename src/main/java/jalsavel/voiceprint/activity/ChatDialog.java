/*
 * Confirm dialog whose OK first closes the dialog and then finishes the web page activity.
 */
package jalsavel.voiceprint.activity;

import android.content.Context;

import jalsavel.voiceprint.customui.ConfirmDialog;

/**
 * 联系客服提示：确认后关闭页面
 */
final class ChatDialog extends ConfirmDialog {
	final KSWebViewActivity activity;

	ChatDialog(KSWebViewActivity activity, Context context, String title, String msg) {
		super(context, title, msg);
		this.activity = activity;
	}

	@Override
	public final void onPositiveClick() {
		super.onPositiveClick();
		activity.finish();
	}
}
