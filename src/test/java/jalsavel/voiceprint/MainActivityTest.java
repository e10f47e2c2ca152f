package jalsavel.voiceprint;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalsavel.voiceprint.register.VoiceTimeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	@Test
	public void startsWithSideMenuAndHomePage() {
		KSMainActivity activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		assertTrue(activity.getApplication() instanceof KSApplication);
		int[] entries = {R.id.voiceprint_menu_sec1, R.id.voiceprint_menu_sec2, R.id.voiceprint_menu_sec3,
				R.id.voiceprint_menu_sec4, R.id.voiceprint_menu_sec5, R.id.voiceprint_menu_sec6};
		for (int id : entries) {
			assertTrue(((TextView) activity.findViewById(id)).getText().length() > 0);
		}
		Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(home instanceof VoiceTimeFragment);
		assertEquals(activity.getString(R.string.voiceprint_menu_sec1),
				((TextView) activity.findViewById(R.id.navigation_title)).getText().toString());
		assertTrue(activity.findViewById(R.id.content_sec5).isShown());
		assertTrue(!activity.getSlidingMenu().isMenuShowing());
	}
}
