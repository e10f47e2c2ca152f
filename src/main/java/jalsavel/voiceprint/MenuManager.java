/*
 * Maps each side-menu id to its page fragment and title. create only builds an empty manager. load
 * fills the map with one MenuItem per id, and getItem looks an item up by id. Titles are read from
 * the activity's resources when load runs.
 */
package jalsavel.voiceprint;

import android.util.SparseArray;

import jalsavel.voiceprint.register.BaseSettingsFragment;
import jalsavel.voiceprint.register.EmptySettingsFragment;
import jalsavel.voiceprint.register.GeneralSettingsFragment;
import jalsavel.voiceprint.register.MenuItem;
import jalsavel.voiceprint.register.ProtectFragment;
import jalsavel.voiceprint.register.ThemeFragment;
import jalsavel.voiceprint.register.VoiceRegisterFragment;
import jalsavel.voiceprint.register.VoiceTimeFragment;

/**
 * 左侧菜单：每个菜单项对应的页面和标题
 */
final class MenuManager {
	private final KSMainActivity activity;
	/**
	 * Keyed by the menu view ids, so int keys are stored without boxing.
	 */
	private final SparseArray<MenuItem> items = new SparseArray<MenuItem>();

	private MenuManager(KSMainActivity activity) {
		this.activity = activity;
	}

	static MenuManager create(KSMainActivity activity) {
		return new MenuManager(activity);
	}

	/** Builds the six pages once; each keeps its state while the activity lives. */
	void load() {
		// Calling load again replaces every entry with new fragments, because put overwrites an
		// existing key.
		add(R.id.voiceprint_menu_sec1, new VoiceTimeFragment(), R.string.voiceprint_menu_sec1);
		add(R.id.voiceprint_menu_sec2, new VoiceRegisterFragment(), R.string.voiceprint_menu_sec2);
		add(R.id.voiceprint_menu_sec3, new EmptySettingsFragment(), R.string.voiceprint_menu_sec3);
		add(R.id.voiceprint_menu_sec4, new ProtectFragment(), R.string.voiceprint_menu_sec4);
		add(R.id.voiceprint_menu_sec5, new ThemeFragment(), R.string.voiceprint_menu_sec5);
		add(R.id.voiceprint_menu_sec6, new GeneralSettingsFragment(), R.string.voiceprint_menu_sec6);
	}

	private void add(int menuId, BaseSettingsFragment fragment, int titleId) {
		items.put(menuId, new MenuItem(fragment, activity.getString(titleId)));
	}

	/**
	 * An id that was never added, or any call before load, returns null.
	 */
	MenuItem getItem(int menuId) {
		return items.get(menuId);
	}
}
