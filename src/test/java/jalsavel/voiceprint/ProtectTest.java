/*
 * Checks app protection: the protect switch on the sec4 page, the list of launchable apps it
 * shows, refusal when the data directory is unusable, and KSService locking a protected app that
 * comes to the front. State is read and written through SettingsStore. The keys are "protect",
 * each package name, "tlimit", and the per-package "_time" and "_flag" keys, so tests can set
 * state directly and watch the effect. installApp and inFront shape what the shadow package and
 * activity managers report. seconds advances the main looper clock so the service's repeated check
 * runs.
 */
package jalsavel.voiceprint;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.viewpager.KSLockActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtectTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a fresh main activity and clicks one side-menu entry, idling after each step so the
	 * page is in place.
	 */
	private KSMainActivity open(int menuId) {
		KSMainActivity activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		activity.findViewById(menuId).performClick();
		AppStart.idle();
		return activity;
	}

	/**
	 * Registers a launcher activity for pkg with the shadow package manager, so MAIN/LAUNCHER
	 * queries list it under the given label.
	 */
	private void installApp(String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.nonLocalizedLabel = label;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
	}

	private static int buttonOf(CheckBox box) {
		return shadowOf(box.getButtonDrawable()).getCreatedFromResId();
	}

	@Test
	public void protectSwitchStartsTheServiceAndListsApps() {
		installApp("com.example.game", "Game");
		installApp("com.example.mail", "Mail");
		KSMainActivity activity = open(R.id.voiceprint_menu_sec4);
		CheckBox check = (CheckBox) activity.findViewById(R.id.header_check);
		assertFalse(check.isChecked());
		assertTrue(activity.findViewById(R.id.protect_status).isShown());
		// One click saves protect = true, swaps the checkbox drawable to checkbox_on and starts
		// KSService.
		check.performClick();
		assertTrue(SettingsStore.getBoolean(activity, "protect"));
		assertEquals(R.drawable.checkbox_on, buttonOf(check));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(KSService.class.getName(), service.getComponent().getClassName());
		ListView list = (ListView) activity.findViewById(R.id.setting_list);
		// Idles before reading the list, because it is filled by posted work. It must then hold
		// exactly the two installed apps.
		AppStart.idle();
		assertTrue(list.isShown());
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 must map to com.example.mail: clicking it stores true under that package only, and
		// the game key stays false.
		CheckBox row = (CheckBox) list.getChildAt(1);
		row.performClick();
		assertTrue(SettingsStore.getBoolean(activity, "com.example.mail"));
		assertFalse(SettingsStore.getBoolean(activity, "com.example.game"));
	}

	@Test
	public void unusableDataDirRefusesProtection() throws Exception {
		// The data dir is the parent of the files dir.
		File dataDir = app.getFilesDir().getParentFile();
		KSMainActivity activity = open(R.id.voiceprint_menu_sec4);
		// the data dir becomes a plain file
		deleteTree(dataDir);
		try {
			// createNewFile puts a regular file where the directory was. The switch is then
			// refused with path_invalid_msg.
			assertTrue(dataDir.createNewFile());
			CheckBox check = (CheckBox) activity.findViewById(R.id.header_check);
			check.performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.path_invalid_msg), shadowOf(dialog).getMessage().toString());
			// Confirming the dialog leaves protection off and unchecked, and moves to the page
			// titled voiceprint_menu_sec2.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppStart.idle();
			assertFalse(SettingsStore.getBoolean(activity, "protect"));
			assertFalse(check.isChecked());
			assertEquals(activity.getString(R.string.voiceprint_menu_sec2),
					((android.widget.TextView) activity.findViewById(R.id.navigation_title)).getText().toString());
		} finally {
			// delete removes the plain file so mkdirs can recreate the directory tree for later
			// tests.
			dataDir.delete();
			dataDir.mkdirs();
		}
	}

	/**
	 * Depth-first, so each directory is empty by the time it is deleted. listFiles gives null for
	 * a plain or missing file, which is treated as having no children.
	 */
	static void deleteTree(File file) {
		File[] children = file.listFiles();
		for (File child : children == null ? new File[0] : children) {
			deleteTree(child);
		}
		file.delete();
	}

	/**
	 * Lock screens are started from the service, so they show up in the application's
	 * started-activity queue. Null means none since the last read.
	 */
	private Intent nextLock() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The shadow ActivityManager then reports one running task whose top activity belongs to pkg.
	 * This is the app the service sees in front.
	 */
	private void inFront(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/**
	 * Advances the main looper clock by n seconds and runs every task due within that span.
	 */
	private static void seconds(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	@Test
	public void serviceLocksProtectedAppsInFront() {
		// With tlimit "30", the checks below show that a 20 s old unlock still holds and a 31 s
		// old one does not.
		SettingsStore.putBoolean(app, "protect", true);
		SettingsStore.putBoolean(app, "com.example.game", true);
		SettingsStore.putString(app, "tlimit", "30");
		// create() runs onCreate, after which KSApplication reports the service as running.
		ServiceController<KSService> service = Robolectric.buildService(KSService.class).create();
		try {
			assertTrue(((KSApplication) app).isServiceRunning());
			inFront("com.example.mail");
			seconds(2);
			// Mail is not protected, so no lock starts.
			assertNull(nextLock());
			inFront("com.example.game");
			seconds(2);
			Intent lock = nextLock();
			assertEquals(KSLockActivity.class.getName(), lock.getComponent().getClassName());
			assertEquals("com.example.game", lock.getStringExtra("packName"));
			// The game stays in front and no second lock starts, so a lock is raised once per
			// arrival.
			seconds(2);
			assertNull(nextLock());
			// backed out of the lock to the launcher, then opened again
			inFront("com.android.launcher");
			seconds(2);
			// Leaving for the launcher and coming back counts as a new arrival, so the lock starts
			// again.
			inFront("com.example.game");
			seconds(2);
			assertEquals("com.example.game", nextLock().getStringExtra("packName"));
			// unlocked 20 s ago, then 31 s ago
			SettingsStore.putString(app, "com.example.game_time", String.valueOf(System.currentTimeMillis() - 20000));
			// With the flag set and a time 20 s old under limit 30, no lock starts. At 31 s one
			// does.
			SettingsStore.putBoolean(app, "com.example.game_flag", true);
			seconds(2);
			assertNull(nextLock());
			SettingsStore.putString(app, "com.example.game_time", String.valueOf(System.currentTimeMillis() - 31000));
			seconds(2);
			assertEquals("com.example.game", nextLock().getStringExtra("packName"));
			// Under tlimit "onTime" with the flag set, even an unlock an hour old starts no lock.
			SettingsStore.putString(app, "tlimit", "onTime");
			SettingsStore.putString(app, "com.example.game_time", String.valueOf(System.currentTimeMillis() - 3600000));
			SettingsStore.putBoolean(app, "com.example.game_flag", true);
			seconds(2);
			assertNull(nextLock());
		} finally {
			// Destroyed in finally so a failed assertion cannot leave the service marked running
			// for later tests.
			service.destroy();
		}
		assertFalse(((KSApplication) app).isServiceRunning());
	}
}
