/*
 * Installs a new VoiceSettingsFragment into menu_frame and runs the transaction at once. It then
 * hands the fragment to the activity as menuController and selects the first menu item.
 */
package jalsavel.voiceprint;

import android.support.v4.app.FragmentManager;

import jalsavel.voiceprint.register.VoiceSettingsFragment;

/**
 * Puts the side menu into the behind view, then opens the home page.
 */
final class MenuInitTask implements Runnable {
	final KSMainActivity activity;
	private final FragmentManager fManager;

	MenuInitTask(KSMainActivity activity, FragmentManager fManager) {
		this.activity = activity;
		this.fManager = fManager;
	}

	@Override
	public final void run() {
		VoiceSettingsFragment menu = new VoiceSettingsFragment();
		fManager.beginTransaction().replace(R.id.menu_frame, menu).commit();
		// Running pending transactions here attaches the fragment before switchMenu is called,
		// instead of at a later looper pass.
		fManager.executePendingTransactions();
		activity.menuController = menu;
		activity.switchMenu(R.id.voiceprint_menu_sec1);
	}
}
