/*
 * Confirm dialog shown before leaving the register page. OK resets the fragment's registration,
 * then goes back in the main activity, and last lets the base class close the dialog.
 */
package jalsavel.voiceprint;

import android.content.Context;

import jalsavel.voiceprint.customui.ConfirmDialog;
import jalsavel.voiceprint.register.VoiceRegisterFragment;

/**
 * Asks before leaving the register page; confirm drops the registration and goes back.
 */
class RegisterBackDialog extends ConfirmDialog {
	final KSMainActivity activity;
	private final VoiceRegisterFragment fragment;

	RegisterBackDialog(KSMainActivity activity, Context context, String title, String msg,
			VoiceRegisterFragment fragment) {
		super(context, title, msg);
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public final void onPositiveClick() {
		// The reset runs before goBack, and the dialog is closed only after both steps.
		fragment.resetRegistration();
		activity.goBack();
		super.onPositiveClick();
	}
}
