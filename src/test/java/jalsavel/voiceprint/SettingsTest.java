package jalsavel.voiceprint;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.SoundPlayer;
import jalsavel.voiceprint.viewpager.KSLockActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private static KSMainActivity open(int menuId) {
		KSMainActivity activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		activity.findViewById(menuId).performClick();
		AppStart.idle();
		return activity;
	}

	private static String text(KSMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void themeSwitchAndBackgroundChoice() throws Exception {
		File dir = app.getExternalFilesDir("theme");
		for (String name : new String[] {"sea.png", "notes.txt"}) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		KSMainActivity activity = open(R.id.voiceprint_menu_sec5);
		CheckBox check = (CheckBox) activity.findViewById(R.id.header_check);
		check.performClick();
		assertTrue(SettingsStore.getBoolean(activity, "theme"));
		assertEquals(R.drawable.checkbox_on, shadowOf(check.getButtonDrawable()).getCreatedFromResId());
		assertEquals(KSService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		ListView list = (ListView) activity.findViewById(R.id.setting_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("default", list.getAdapter().getItem(0));
		list.performItemClick(null, 1, 1);
		assertEquals("sea.png", SettingsStore.getString(activity, "themebg", null));

		ServiceController<KSService> service = Robolectric.buildService(KSService.class).create();
		try {
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			AppStart.idle();
			Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(KSLockActivity.class.getName(), lock.getComponent().getClassName());
			assertNull(lock.getStringExtra("packName"));
		} finally {
			service.destroy();
		}
	}

	@Test
	public void soundAndScreenRowsStoreTheirSetting() {
		KSMainActivity activity = open(R.id.voiceprint_menu_sec6);
		CheckBox sound = (CheckBox) activity.findViewById(R.id.sound_enable);
		assertTrue(sound.isChecked());
		activity.findViewById(R.id.sound_layout).performClick();
		assertFalse(sound.isChecked());
		assertFalse(SettingsStore.getBoolean(activity, "sound"));
		sound.performClick();
		assertTrue(SettingsStore.getBoolean(activity, "sound"));
		activity.findViewById(R.id.screen_layout).performClick();
		assertTrue(SettingsStore.getBoolean(activity, "bscreen"));
		assertTrue(((CheckBox) activity.findViewById(R.id.screen_enable)).isChecked());
		// leave the page and come back: the rows still follow taps
		activity.findViewById(R.id.voiceprint_menu_sec1).performClick();
		AppStart.idle();
		activity.findViewById(R.id.voiceprint_menu_sec6).performClick();
		AppStart.idle();
		activity.findViewById(R.id.screen_layout).performClick();
		assertFalse(SettingsStore.getBoolean(activity, "bscreen"));
		assertFalse(((CheckBox) activity.findViewById(R.id.screen_enable)).isChecked());
	}

	@Test
	public void promptSoundsPlayOnlyWhileSoundIsOn() {
		final AtomicReference<ShadowMediaPlayer> player = new AtomicReference<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		SoundPlayer.getInstance().init(app);
		SettingsStore.putBoolean(app, "sound", false);
		SoundPlayer.getInstance().playVoiceprint("recordbegin", false);
		assertEquals(ShadowMediaPlayer.State.IDLE, player.get().getState());
		SettingsStore.putBoolean(app, "sound", true);
		SoundPlayer.getInstance().playVoiceprint("recordbegin", false);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.get().getState());
	}

	@Test
	public void timeLimitDialogStoresTheChoice() {
		KSMainActivity activity = open(R.id.voiceprint_menu_sec6);
		assertEquals(activity.getString(R.string.tl_unit_minite, "1"), text(activity, R.id.tlimit_value_text));
		activity.findViewById(R.id.tlimit_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.drop_down_list);
		AppStart.idle();
		assertEquals(7, list.getAdapter().getCount());
		assertTrue(((android.widget.RadioButton) list.getChildAt(2).findViewById(R.id.item_radio)).isChecked());
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals("300", SettingsStore.getString(activity, "tlimit", null));
		assertEquals(activity.getString(R.string.tl_unit_minite, "5"), text(activity, R.id.tlimit_value_text));
		assertFalse(dialog.isShowing());
		KSMainActivity again = open(R.id.voiceprint_menu_sec6);
		assertEquals(activity.getString(R.string.tl_unit_minite, "5"), text(again, R.id.tlimit_value_text));
	}

	@Test
	public void uninstallBoxShowsTheDeviceAdminState() {
		KSMainActivity activity = open(R.id.voiceprint_menu_sec6);
		ComponentName admin = new ComponentName(activity, KSDeviceAdminReceiver.class);
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
		// switched on in the system's settings before the row was ever tapped
		new KSDeviceAdminReceiver().onEnabled(app, new Intent());
		CheckBox box = (CheckBox) open(R.id.voiceprint_menu_sec6).findViewById(R.id.uninstall_enable);
		assertTrue(box.isChecked());
		assertEquals(R.drawable.checkbox_on, shadowOf(box.getButtonDrawable()).getCreatedFromResId());
	}

	@Test
	public void uninstallRowTogglesTheDeviceAdmin() {
		KSMainActivity activity = open(R.id.voiceprint_menu_sec6);
		ComponentName admin = new ComponentName(activity, KSDeviceAdminReceiver.class);
		activity.findViewById(R.id.uninstall_layout).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, request.requestCode);
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(admin);
		new KSDeviceAdminReceiver().onEnabled(app, new Intent());
		CheckBox box = (CheckBox) activity.findViewById(R.id.uninstall_enable);
		assertTrue(box.isChecked());
		assertEquals(R.drawable.checkbox_on, shadowOf(box.getButtonDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.uninstall_layout).performClick();
		assertFalse(dpm.isAdminActive(admin));
		assertFalse(box.isChecked());
		new KSDeviceAdminReceiver().onDisabled(app, new Intent());
		assertEquals(R.drawable.checkbox_off, shadowOf(box.getButtonDrawable()).getCreatedFromResId());
	}
}
