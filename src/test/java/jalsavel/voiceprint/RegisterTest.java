/*
 * Exercises voice registration: three recordings train a VoiceEngine voiceprint, then a four-digit
 * password is entered twice and saved as "voicepwd". Recording runs on real threads, so tests feed
 * ShadowAudioRecord a synthetic tone through microphone. They poll the UI with waitFor, which
 * idles the main looper between checks. Each test starts from a fresh KSMainActivity built in
 * @Before with the record permission and microphone feature set; @After clears the audio source.
 * engineThreads counts threads inside VoiceEngine.run to check that the page starts and ends its
 * engine.
 */
package jalsavel.voiceprint;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishangtong.Engine.VoiceEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import jalsavel.voiceprint.audio.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private KSMainActivity activity;

	/** A microphone that hears a steady tone of this amplitude (0: silence). */
	static void microphone(final int amplitude) {
		// Each read fills the requested span with sample i = (short)(amplitude·sin(0.3·i)). For
		// amplitude 8000 that gives 0, 2364, 4517, …; amplitude 0 gives all zeros. It returns
		// size, so every read reports as full.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) (amplitude * Math.sin(i * 0.3));
				}
				return size;
			}
		});
	}

	/**
	 * Polls for up to 10 s, failing with "timed out" after that. The condition is tested first, so
	 * one that is already true returns at once. Otherwise each round runs main-looper tasks, which
	 * delivers results posted by worker threads, then sleeps 20 ms.
	 */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			AppStart.sleep(20);
		}
	}

	/** Live threads that run a VoiceEngine. */
	static int engineThreads() {
		int count = 0;
		// A thread counts once if any frame of its stack is VoiceEngine.run. The break stops it
		// being counted again when run appears in several frames.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(VoiceEngine.class.getName()) && frame.getMethodName().equals("run")) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	@Before
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Both are set before the activity is built, so the register page it opens can record.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
	}

	@After
	public void quiet() {
		// Removes the tone so the next test starts with no audio source.
		ShadowAudioRecord.clearSource();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** One recording: tap the mic, let it hear for a while, tap again. */
	private void record() {
		// The first tap starts recording. waitFor holds until the status text starts with the
		// literal prompt prefix, then 400 ms of tone is heard before the second tap stops it.
		AppStart.tap(view(R.id.imagev_voice_register_mic));
		waitFor(() -> text(R.id.text_voice_register_status).startsWith("请说"));
		AppStart.sleep(400);
		AppStart.tap(view(R.id.imagev_voice_register_mic));
	}

	private int drawableOf(int id) {
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Clicks every id in order and idles the looper once after the whole burst.
	 */
	private void press(int... ids) {
		for (int id : ids) {
			view(id).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registersVoiceAndPassword() {
		openRegisterPage();
		assertEquals(activity.getString(R.string.voiceprint_menu_sec2), text(R.id.navigation_title));
		microphone(8000);
		AppStart.tap(view(R.id.imagev_voice_register_mic));
		// The first tap opens a recording dialog titled x_slide_to_cancel.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.x_slide_to_cancel),
				((TextView) dialog.findViewById(R.id.text_voice_recognize_title)).getText().toString());
		final ImageView level = (ImageView) dialog.findViewById(R.id.volume_iv);
		// At amplitude 8000 the level icon reaches microphone_2, so the meter follows the input.
		waitFor(() -> shadowOf(level.getDrawable()).getCreatedFromResId() == R.drawable.microphone_2);
		AppStart.tap(view(R.id.imagev_voice_register_mic));
		// A status containing "1" marks the first recording as accepted. The dialog then closes
		// and the voice name field is disabled.
		waitFor(() -> text(R.id.text_voice_register_status).contains("1"));
		assertFalse(dialog.isShowing());
		assertFalse(((TextView) view(R.id.text_voice_register_voice_name)).isEnabled());
		assertEquals(R.drawable.checkbox_normal, drawableOf(R.id.imagev_voice_register_step_1_ico));
		for (int step = 2; step <= 3; step++) {
			record();
			// After recording 2 the status shows "2"; after recording 3 it shows
			// x_recording_prompt.
			final String expected = step < 3 ? String.valueOf(step) : activity.getString(R.string.x_recording_prompt);
			waitFor(() -> text(R.id.text_voice_register_status).contains(expected));
		}
		waitFor(() -> view(R.id.voice_register_sub).getVisibility() == View.VISIBLE);
		// hasVoiceprint on the app data dir confirms the trained voiceprint is stored.
		assertTrue(VoiceEngine.hasVoiceprint(activity.getFilesDir().getParent()));

		press(R.id.voice_register_sub);
		assertTrue(view(R.id.voice_register_password_panel).isShown());
		// The first entry of 1357 switches the hint to x_password_repeat and clears the digit
		// cells. The identical second entry shows OK and disables delete.
		press(R.id.voice_register_btn_1, R.id.voice_register_btn_3, R.id.voice_register_btn_5, R.id.voice_register_btn_7);
		assertEquals(activity.getString(R.string.x_password_repeat), text(R.id.text_voice_register_hint));
		assertEquals("", text(R.id.text_voice_register_digit_1));
		press(R.id.voice_register_btn_1, R.id.voice_register_btn_3, R.id.voice_register_btn_5, R.id.voice_register_btn_7);
		assertTrue(view(R.id.voice_register_ok).isShown());
		assertFalse(view(R.id.voice_register_delete).isEnabled());
		press(R.id.voice_register_ok);
		AppStart.idle();
		// OK saves the password and opens the sec3 page. Back to home, the first row reads
		// re_register, and a brand-new activity shows it in the menu too, so the state comes from
		// storage.
		assertEquals("1357", SettingsStore.getString(activity, "voicepwd", null));
		assertEquals(activity.getString(R.string.voiceprint_menu_sec3), text(R.id.navigation_title));
		press(R.id.backIcon);
		AppStart.idle();
		assertEquals(activity.getString(R.string.re_register), text(R.id.content_sec1));
		activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		assertEquals(activity.getString(R.string.re_register), text(R.id.voiceprint_menu_sec2));
	}

	private void openRegisterPage() {
		view(R.id.content_sec1).performClick();
		AppStart.idle();
	}

	@Test
	public void silentRecordingIsAnError() {
		openRegisterPage();
		// Zero amplitude means silence. It ends in x_record_error and leaves the voice name
		// editable.
		microphone(0);
		record();
		waitFor(() -> text(R.id.text_voice_register_status).equals(activity.getString(R.string.x_record_error)));
		assertTrue(((TextView) view(R.id.text_voice_register_voice_name)).isEnabled());
	}

	@Test
	public void unlikeRecordingsFailTheTraining() {
		openRegisterPage();
		// Two loud recordings are followed by a quieter one. Only the first two are awaited by
		// step number, because the third ends training with x_registration_failed: the step icon
		// resets and no voiceprint is stored.
		int[] amplitudes = {8000, 8000, 2000};
		for (int i = 0; i < 3; i++) {
			microphone(amplitudes[i]);
			record();
			final String expected = String.valueOf(i + 1);
			if (i < 2) {
				waitFor(() -> text(R.id.text_voice_register_status).contains(expected));
			}
		}
		waitFor(() -> text(R.id.text_voice_register_status).equals(activity.getString(R.string.x_registration_failed)));
		assertEquals(R.drawable.btn_white_disc, drawableOf(R.id.imagev_voice_register_step_1_ico));
		assertEquals(View.GONE, view(R.id.voice_register_sub).getVisibility());
		assertFalse(VoiceEngine.hasVoiceprint(activity.getFilesDir().getParent()));
	}

	@Test
	public void passwordEntryRules() {
		openRegisterPage();
		// delete drops the last digit, so after 1, 2 only 1 remains. clear then empties every
		// cell.
		press(R.id.voice_register_sub, R.id.voice_register_btn_1, R.id.voice_register_btn_2, R.id.voice_register_delete);
		assertEquals("", text(R.id.text_voice_register_digit_2));
		assertEquals("1", text(R.id.text_voice_register_digit_1));
		press(R.id.voice_register_clear);
		assertEquals("", text(R.id.text_voice_register_digit_1));
		press(R.id.voice_register_btn_1, R.id.voice_register_btn_2, R.id.voice_register_btn_3, R.id.voice_register_btn_4);
		// 1234 followed by 4321 is a mismatch. It toasts, resets the hint to x_password_enter with
		// OK hidden, and the next entry counts as a new first entry.
		press(R.id.voice_register_btn_4, R.id.voice_register_btn_3, R.id.voice_register_btn_2, R.id.voice_register_btn_1);
		assertEquals(activity.getString(R.string.x_password_mismatch), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.x_password_enter), text(R.id.text_voice_register_hint));
		assertEquals(View.GONE, view(R.id.voice_register_ok).getVisibility());
		press(R.id.voice_register_btn_4, R.id.voice_register_btn_3, R.id.voice_register_btn_2, R.id.voice_register_btn_1);
		assertEquals(activity.getString(R.string.x_password_repeat), text(R.id.text_voice_register_hint));
	}

	@Test
	public void leavingTheRegisterPageAsksFirst() {
		openRegisterPage();
		press(R.id.voice_register_sub, R.id.voice_register_btn_1);
		// Back with a digit entered asks before leaving. Confirming returns home, and reopening
		// shows an empty password and a hidden panel, so the page state was reset.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.sfy_back_register_key), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		assertEquals(activity.getString(R.string.voiceprint_menu_sec1), text(R.id.navigation_title));
		openRegisterPage();
		assertEquals("", text(R.id.text_voice_register_digit_1));
		assertEquals(View.GONE, view(R.id.voice_register_password_panel).getVisibility());
	}

	@Test
	public void leavingTheRegisterPageEndsItsEngineAndReturningStartsOne() {
		// The baseline is taken first because engine threads from earlier tests may still be
		// alive. Opening the page adds one thread; leaving it ends that thread asynchronously,
		// hence waitFor. A recording after returning shows the new engine works.
		final int before = engineThreads();
		openRegisterPage();
		assertEquals(before + 1, engineThreads());
		view(R.id.voiceprint_menu_sec1).performClick();
		AppStart.idle();
		waitFor(() -> engineThreads() <= before);
		openRegisterPage();
		microphone(8000);
		record();
		waitFor(() -> text(R.id.text_voice_register_status).contains("1"));
	}
}
