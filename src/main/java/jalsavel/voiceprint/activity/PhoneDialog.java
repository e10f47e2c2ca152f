/*
 * Confirm dialog titled with ks_alert_dialog_title. Its OK opens the dialer with the number filled
 * in, then closes the dialog.
 */
package jalsavel.voiceprint.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.customui.ConfirmDialog;

/**
 * 拨打电话确认框：确认后打开拨号界面
 */
final class PhoneDialog extends ConfirmDialog {
	final LinkSpan span;
	private final Context context;
	private final String number;

	PhoneDialog(LinkSpan span, Context context, String msg, String number) {
		super(context, context.getString(R.string.ks_alert_dialog_title), msg);
		this.span = span;
		this.context = context;
		this.number = number;
	}

	@Override
	public final void onPositiveClick() {
		// ACTION_DIAL only opens the dialer and needs no call permission; the user still places
		// the call. The number is used as given, so "12345" becomes "tel:12345".
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
		super.onPositiveClick();
	}
}
