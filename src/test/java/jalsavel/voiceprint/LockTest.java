/*
 * Drives the lock screens under Robolectric against the real voice engine, with the shadow
 * microphone fed at a chosen loudness through RegisterTest.microphone. Most tests register a
 * voiceprint and the password 1357 through registerVoice, open the lock activity either for an app
 * package or for the screen alone, then press password keys or tap the microphone and use
 * RegisterTest.waitFor until the activity finishes or a view changes. Before each test the overlay
 * singleton is reset, and after each the audio source is cleared, so neither carries over into the
 * next test.
 */
package jalsavel.voiceprint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;

import com.kuaishangtong.Engine.VoiceEngine;
import com.kuaishangtong.Engine.VoiceEngineListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.customui.ScreenLockManager;
import jalsavel.voiceprint.viewpager.KSLockActivity;
import jalsavel.voiceprint.viewpager.KSLockActivity2;
import jalsavel.voiceprint.viewpager.KSLockActivity3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

	/** Registers a voiceprint of this loudness through the engine, as the register page does. */
	static void registerVoice(int amplitude) {
		// The counters are atomic because the listener can be called from the thread running the
		// engine while this thread polls them.
		final AtomicInteger result = new AtomicInteger();
		final AtomicInteger buffers = new AtomicInteger();
		final AtomicInteger ended = new AtomicInteger();
		VoiceEngine engine = new VoiceEngine(RuntimeEnvironment.getApplication(), new VoiceEngineListener() {
			public void onRecordStart() {
			}

			public void onRecordVolume(int volume) {
				buffers.incrementAndGet();
			}

			public void onRecordEnd(boolean success) {
				ended.incrementAndGet();
			}

			public void onTrainStart() {
			}

			public void onTrainStep(int step) {
			}

			public void onTrainEnd(int type) {
				result.set(type);
			}

			public void onVerifyStart() {
			}

			public void onVerifyResult(int code) {
			}

			public void onRecordError() {
			}
		});
		// The engine is configured and begun before its runnable starts on a separate thread,
		// which the loop below then drives with start and stop.
		engine.setMode(3);
		engine.prepare();
		engine.begin();
		new Thread(engine).start();
		RegisterTest.microphone(amplitude);
		// Three recordings are made; each waits for at least two volume callbacks before stopping,
		// then for the matching end count so recordings never overlap; buffers is reset each round
		// while ended keeps counting, so round i waits for i ends.
		for (int i = 1; i <= 3; i++) {
			buffers.set(0);
			engine.start(1, "芝麻开门");
			RegisterTest.waitFor(() -> buffers.get() >= 2);
			engine.stop();
			final int recordings = i;
			RegisterTest.waitFor(() -> ended.get() == recordings);
		}
		// Training is taken as done once onTrainEnd reports 24; the phrase and the password 1357
		// are then saved under the keys the lock tests rely on.
		RegisterTest.waitFor(() -> result.get() == 24);
		SettingsStore.putString(RuntimeEnvironment.getApplication(), "voicesuName", "芝麻开门");
		SettingsStore.putString(RuntimeEnvironment.getApplication(), "voicepwd", "1357");
	}

	/** The overlay manager is a process singleton; each test has a new application and windows. */
	static void newOverlayManager() throws Exception {
		// Reflection clears the private static instance field, so the next getInstance call starts
		// without a manager bound to an earlier test's application.
		Field instance = ScreenLockManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Before
	public void fresh() throws Exception {
		newOverlayManager();
	}

	@After
	public void quiet() {
		// Clears the source set by RegisterTest.microphone so it does not feed the next test.
		ShadowAudioRecord.clearSource();
	}

	private static KSLockActivity lock(String packName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSLockActivity.class);
		// A null packName leaves the extra out, which these tests use to open the screen lock
		// instead of an app lock.
		if (packName != null) {
			intent.putExtra("packName", packName);
		}
		KSLockActivity activity = Robolectric.buildActivity(KSLockActivity.class, intent).setup().get();
		AppStart.idle();
		return activity;
	}

	private static View find(int id) {
		// Views are searched in the top window because the lock's views sit in an overlay window,
		// not in the activity's own tree.
		return AppStart.topWindow().findViewById(id);
	}

	private static String tip() {
		return ((TextView) find(R.id.textViewTip)).getText().toString();
	}

	/**
	 * Keys are found by the digit they show rather than by position; null is returned when none of
	 * the five shows that digit.
	 */
	private static Button key(String digit) {
		for (int id : new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5}) {
			Button key = (Button) find(id);
			if (key.getText().toString().equals(digit)) {
				return key;
			}
		}
		return null;
	}

	@Test
	public void mainActivityResumeShowsTheLockOnlyWithAVoiceprint() {
		ActivityController<KSMainActivity> main = Robolectric.buildActivity(KSMainActivity.class).setup();
		AppStart.idle();
		// Without a stored voiceprint a resume starts nothing; after registerVoice the same resume
		// starts the lock activity with the app's own package as packName.
		main.pause().resume();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		registerVoice(8000);
		main.pause().resume();
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(KSLockActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(main.get().getPackageName(), started.getStringExtra("packName"));
	}

	@Test
	public void passwordKeysUnlock() {
		SettingsStore.putString(RuntimeEnvironment.getApplication(), "voicepwd", "1357");
		KSLockActivity activity = lock("com.example.game");
		Set<String> shown = new HashSet<String>();
		for (int id : new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5}) {
			shown.add(((Button) find(id)).getText().toString());
		}
		// Five distinct digits are shown, and all four digits of the password 1357 are among them.
		assertEquals(5, shown.size());
		assertTrue(shown.containsAll(Arrays.asList("1", "3", "5", "7")));
		for (String digit : new String[] {"1", "3", "5", "7"}) {
			key(digit).performClick();
		}
		// The fourth correct digit finishes the lock and stores a true flag and a non-empty time
		// under the package name followed by _flag and _time.
		assertTrue(activity.isFinishing());
		assertTrue(SettingsStore.getBoolean(activity, "com.example.game_flag"));
		assertTrue(SettingsStore.getString(activity, "com.example.game_time", "").length() > 0);
	}

	@Test
	public void wrongPasswordHidesTheKeysForAWhile() {
		SettingsStore.putString(RuntimeEnvironment.getApplication(), "voicepwd", "1357");
		KSLockActivity activity = lock("com.example.game");
		// Four presses of 1 enter 1111, a wrong password: the error tip shows, the first key is
		// hidden and the activity stays open.
		for (int i = 0; i < 4; i++) {
			key("1").performClick();
		}
		assertEquals(activity.getString(R.string.unlock_error), tip());
		assertEquals(View.GONE, find(R.id.textView1).getVisibility());
		assertFalse(activity.isFinishing());
		// The keys come back only after WrongPasswordTask's sleep on a background thread, so
		// waitFor must let real time pass here.
		RegisterTest.waitFor(() -> find(R.id.textView1).getVisibility() == View.VISIBLE);
	}

	private static void touchMic() {
		AppStart.tap(find(R.id.layoutMicView));
	}

	@Test
	public void likeVoiceUnlocksTheScreenOverlay() {
		registerVoice(8000);
		KSLockActivity activity = lock(null);
		// Taken with the overlay up; a successful unlock must remove exactly one window, the
		// overlay.
		int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
		// The pager is not part of the activity's own view tree.
		assertNull(activity.findViewById(R.id.viPager));
		touchMic();
		assertEquals(View.VISIBLE, find(R.id.ivVoiceWave).getVisibility());
		// The level view gets an animation once volume arrives, which marks the recording as under
		// way; the 500 ms of real time then give the engine audio to judge before the second tap
		// ends the recording.
		RegisterTest.waitFor(() -> find(R.id.ivVoiceLevel).getAnimation() != null);
		AppStart.sleep(500);
		touchMic();
		RegisterTest.waitFor(activity::isFinishing);
		AppStart.idle();
		assertEquals(windows - 1, WindowManagerGlobal.getInstance().getViewRootNames().length);
	}

	@Test
	public void unlikeVoiceFailsAndMayTryAgain() {
		registerVoice(8000);
		KSLockActivity activity = lock("com.example.game");
		// The microphone now plays at 2000 against the 8000 used for registration, so this check
		// is expected to fail.
		RegisterTest.microphone(2000);
		touchMic();
		AppStart.sleep(500);
		touchMic();
		// task by task: the failure tip gives way to the hint after half a second
		long end = System.currentTimeMillis() + 10000;
		while (!tip().equals(RuntimeEnvironment.getApplication().getString(R.string.voice_unlock_failed))) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// One task per step lets the check see the tip right after the failure tip is set,
			// before a later task replaces it.
			shadowOf(Looper.getMainLooper()).runOneTask();
			AppStart.sleep(5);
		}
		// the failure wave shows at once and is hidden a second later
		View level = find(R.id.ivVoiceLevel);
		assertEquals(View.VISIBLE, level.getVisibility());
		// The failure animation puts the first_wave drawable on the level view as its background.
		assertEquals(R.drawable.first_wave, shadowOf(level.getBackground()).getCreatedFromResId());
		// Advancing the clock one second runs the delayed hide; a voice at 8000 afterwards must
		// still unlock, so a failed try does not block the next one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, level.getVisibility());
		RegisterTest.microphone(8000);
		touchMic();
		AppStart.sleep(500);
		touchMic();
		RegisterTest.waitFor(activity::isFinishing);
	}

	@Test
	public void destroyedLockEndsItsEngineAndRecordingUnheard() {
		registerVoice(8000);
		// Engine threads are counted before the lock opens, so the wait after destroy can check
		// that the lock's own engine thread has ended.
		int before = RegisterTest.engineThreads();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSLockActivity.class).putExtra("packName", "com.example.game");
		ActivityController<KSLockActivity> lock = Robolectric.buildActivity(KSLockActivity.class, intent).setup();
		AppStart.idle();
		touchMic();
		RegisterTest.waitFor(() -> find(R.id.ivVoiceLevel).getAnimation() != null);
		// Destroying the lock mid-recording must end the engine thread and must not count as an
		// unlock, so no _flag setting is written for the package.
		lock.pause().stop().destroy();
		RegisterTest.waitFor(() -> RegisterTest.engineThreads() <= before);
		assertFalse(SettingsStore.getBoolean(lock.get(), "com.example.game_flag"));
	}

	@Test
	public void brightScreenSettingListensAtOnce() {
		registerVoice(8000);
		// With bscreen on, the wave shows as soon as the lock opens, without a first tap; a single
		// tap after 500 ms ends the recording and unlocks.
		SettingsStore.putBoolean(RuntimeEnvironment.getApplication(), "bscreen", true);
		KSLockActivity activity = lock("com.example.game");
		assertEquals(View.VISIBLE, find(R.id.ivVoiceWave).getVisibility());
		AppStart.sleep(500);
		touchMic();
		RegisterTest.waitFor(activity::isFinishing);
	}

	@Test
	public void clockAndThemeBackground() throws Exception {
		// A 4x4 PNG named sea.png is written into the app's external files folder named theme and
		// chosen as themebg, so the lock should use it as its background.
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("theme");
		FileOutputStream out = new FileOutputStream(new File(dir, "sea.png"));
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		SettingsStore.putString(RuntimeEnvironment.getApplication(), "themebg", "sea.png");
		lock("com.example.game");
		// the 4x4 picture, not the 48x48 default
		assertEquals(4, ((BitmapDrawable) find(R.id.unlock_background).getBackground()).getBitmap().getWidth());
		// The clock fields are filled on open: time as two digits, colon, two digits; date as
		// two-digit month and day, each followed by a character; weekday by its fixed prefix.
		assertTrue(((TextView) find(R.id.textTime)).getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(((TextView) find(R.id.textDate)).getText().toString().matches("\\d\\d月\\d\\d日"));
		assertTrue(((TextView) find(R.id.textWeek)).getText().toString().startsWith("星期"));
		// A stored name with no file behind it falls back to the theme_background_0 drawable.
		SettingsStore.putString(RuntimeEnvironment.getApplication(), "themebg", "gone.png");
		lock("com.example.game");
		assertEquals(R.drawable.theme_background_0,
				shadowOf(find(R.id.unlock_background).getBackground()).getCreatedFromResId());
	}

	@Test
	public void backGoesHomeOnlyForALockedApp() {
		KSLockActivity activity = lock("com.example.game");
		// For an app lock, back starts the home screen and finishes the lock; for the screen lock,
		// onKeyDown returns true, consuming the key, and the activity stays open.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
		KSLockActivity screen = lock(null);
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void otherLockScreensTurnToTheSecondPageAndClose() {
		// KSLockActivity3 is run once as the screen lock and once for an app: unlockbutton turns
		// to the second page, ll_unlockbutton closes the lock, and back finishes only the screen
		// lock variant.
		for (boolean forApp : new boolean[] {false, true}) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSLockActivity3.class);
			if (forApp) {
				intent.putExtra("packName", "com.example.game");
			}
			KSLockActivity3 three = Robolectric.buildActivity(KSLockActivity3.class, intent).setup().get();
			AppStart.idle();
			find(R.id.unlockbutton).performClick();
			AppStart.idle();
			find(R.id.ll_unlockbutton).performClick();
			assertTrue(three.isFinishing());
			KSLockActivity3 back = Robolectric.buildActivity(KSLockActivity3.class, intent).setup().get();
			back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(!forApp, back.isFinishing());
			// The second instance is never unlocked, so its overlay is released by hand before the
			// next round or KSLockActivity2 opens its own.
			ScreenLockManager.getInstance(back).release();
		}
		KSLockActivity2 two = Robolectric.buildActivity(KSLockActivity2.class).setup().get();
		AppStart.idle();
		// KSLockActivity2 consumes back without finishing; after unlockbutton turns the page,
		// tapping the mic view finishes it and removes exactly one window, the overlay.
		assertTrue(two.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		find(R.id.unlockbutton).performClick();
		AppStart.idle();
		int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
		find(R.id.layoutMicView).performClick();
		assertTrue(two.isFinishing());
		AppStart.idle();
		assertEquals(windows - 1, WindowManagerGlobal.getInstance().getViewRootNames().length);
	}

	@Test
	public void unusableDataDirIsAnEngineInitError() throws Exception {
		File dataDir = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();
		// The data directory is swapped for a plain file, so the engine cannot set itself up and
		// the first mic tap shows the init error tip; the finally block turns it back into a
		// directory for later tests.
		ProtectTest.deleteTree(dataDir);
		assertTrue(dataDir.createNewFile());
		try {
			KSLockActivity activity = lock("com.example.game");
			touchMic();
			assertEquals(activity.getString(R.string.voiceprint_init_error), tip());
		} finally {
			dataDir.delete();
			dataDir.mkdirs();
		}
	}
}
