package jalsavel.voiceprint;

import android.content.Context;

import jalsavel.voiceprint.register.VoiceRegisterFragment;

/**
 * The same question as RegisterBackDialog, asked from the title's back icon.
 */
final class RegisterCloseDialog extends RegisterBackDialog {
	/**
	 * Adds no behaviour. A separate type only tells the title's back icon apart from the back key.
	 */
	RegisterCloseDialog(KSMainActivity activity, Context context, String title, String msg,
			VoiceRegisterFragment fragment) {
		super(activity, context, title, msg, fragment);
	}
}
