package jalsavel.voiceprint;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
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

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			AppStart.sleep(20);
		}
	}

	@Before
	public void start() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
	}

	@After
	public void quiet() {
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
		AppStart.tap(view(R.id.imagev_voice_register_mic));
		AppStart.sleep(400);
		AppStart.tap(view(R.id.imagev_voice_register_mic));
	}

	private void press(int... ids) {
		for (int id : ids) {
			view(id).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registersVoiceAndPassword() {
		view(R.id.content_sec1).performClick();
		AppStart.idle();
		assertEquals(activity.getString(R.string.voiceprint_menu_sec2), text(R.id.navigation_title));
		microphone(8000);
		for (int step = 1; step <= 3; step++) {
			record();
			final String expected = step < 3 ? String.valueOf(step) : activity.getString(R.string.x_recording_prompt);
			waitFor(() -> text(R.id.text_voice_register_status).contains(expected));
		}
		waitFor(() -> view(R.id.voice_register_sub).getVisibility() == View.VISIBLE);
		assertTrue(VoiceEngine.hasVoiceprint(activity.getFilesDir().getParent()));

		press(R.id.voice_register_sub);
		assertTrue(view(R.id.voice_register_password_panel).isShown());
		press(R.id.voice_register_btn_1, R.id.voice_register_btn_3, R.id.voice_register_btn_5, R.id.voice_register_btn_7);
		assertEquals(activity.getString(R.string.x_password_repeat), text(R.id.text_voice_register_hint));
		assertEquals("", text(R.id.text_voice_register_digit_1));
		press(R.id.voice_register_btn_1, R.id.voice_register_btn_3, R.id.voice_register_btn_5, R.id.voice_register_btn_7);
		assertTrue(view(R.id.voice_register_ok).isShown());
		assertFalse(view(R.id.voice_register_delete).isEnabled());
		press(R.id.voice_register_ok);
		AppStart.idle();
		assertEquals("1357", SettingsStore.getString(activity, "voicepwd", null));
		assertEquals(activity.getString(R.string.voiceprint_menu_sec3), text(R.id.navigation_title));
		press(R.id.backIcon);
		AppStart.idle();
		assertEquals(activity.getString(R.string.re_register), text(R.id.content_sec1));
		activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		assertEquals(activity.getString(R.string.re_register), text(R.id.voiceprint_menu_sec2));
	}
}
