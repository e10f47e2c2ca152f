package jalsavel.voiceprint;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jalsavel.voiceprint.customui.ConfirmDialog;

/**
 * No recording permission and no engine app: a one-button dialog whose OK opens the download link.
 */
final class PermissionDialog extends ConfirmDialog {
	final KSMainActivity activity;
	private final String downloadUrl;

	PermissionDialog(KSMainActivity activity, Context context, String msg, String savePath, String downloadUrl,
			String okLabel) {
		// The title always comes from dlg_title. The empty second label goes to ConfirmDialog as
		// its cancel text.
		super(context, context.getString(R.string.dlg_title), msg, okLabel, "");
		this.activity = activity;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public final void onPositiveClick() {
		// The link is opened before super closes the dialog.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
		super.onPositiveClick();
	}
}
