/*
 * Drives the main activity under Robolectric to check the side menu and home-page navigation. Each
 * test builds a fresh KSMainActivity and calls AppStart.idle() so posted work finishes. It then
 * clicks menu entries, home-page rows, the back icon or the back key. After each step it compares
 * the navigation title text and the fragment held in content_frame. The title, iconOf and back
 * helpers keep these checks short, and back idles after the key pair so the next check sees the
 * settled page.
 */
package jalsavel.voiceprint;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jalsavel.voiceprint.register.EmptySettingsFragment;
import jalsavel.voiceprint.register.GeneralSettingsFragment;
import jalsavel.voiceprint.register.ProtectFragment;
import jalsavel.voiceprint.register.ThemeFragment;
import jalsavel.voiceprint.register.VoiceRegisterFragment;
import jalsavel.voiceprint.register.VoiceTimeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs before every test, so the activity never meets a missing RECORD_AUDIO permission while
	 * it is being set up.
	 */
	@Before
	public void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	@Test
	public void startsWithSideMenuAndHomePage() {
		// setup() moves the activity through create, start and resume. AppStart.idle() then drains
		// queued work so the home fragment is attached before the asserts run.
		KSMainActivity activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		assertTrue(activity.getApplication() instanceof KSApplication);
		// All six menu entries must show non-empty text once the activity is up.
		int[] entries = {R.id.voiceprint_menu_sec1, R.id.voiceprint_menu_sec2, R.id.voiceprint_menu_sec3,
				R.id.voiceprint_menu_sec4, R.id.voiceprint_menu_sec5, R.id.voiceprint_menu_sec6};
		for (int id : entries) {
			assertTrue(((TextView) activity.findViewById(id)).getText().length() > 0);
		}
		Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(home instanceof VoiceTimeFragment);
		assertEquals(activity.getString(R.string.voiceprint_menu_sec1),
				((TextView) activity.findViewById(R.id.navigation_title)).getText().toString());
		// content_sec5 is a row of the home page. Seeing it shown, with the sliding menu closed,
		// confirms the activity starts on home with the menu hidden.
		assertTrue(activity.findViewById(R.id.content_sec5).isShown());
		assertTrue(!activity.getSlidingMenu().isMenuShowing());
	}

	/**
	 * Returns the resource id that the left compound drawable was created from, so an icon state
	 * can be compared by id rather than by pixels.
	 */
	private static int iconOf(TextView entry) {
		return shadowOf(entry.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static String title(KSMainActivity activity) {
		return ((TextView) activity.findViewById(R.id.navigation_title)).getText().toString();
	}

	/**
	 * A full back press needs both the down and the up event. The idle afterwards lets any
	 * fragment transaction it triggers complete.
	 */
	private static void back(KSMainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppStart.idle();
	}

	@Test
	public void sideMenuEntriesOpenTheirPages() {
		KSMainActivity activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		// This order visits sec2 last, so the register page is current after the loop, which the
		// checks below rely on.
		int[] entries = {R.id.voiceprint_menu_sec4, R.id.voiceprint_menu_sec5, R.id.voiceprint_menu_sec6,
				R.id.voiceprint_menu_sec3, R.id.voiceprint_menu_sec2};
		Class<?>[] pages = {ProtectFragment.class, ThemeFragment.class, GeneralSettingsFragment.class,
				EmptySettingsFragment.class, VoiceRegisterFragment.class};
		int[] titles = {R.string.voiceprint_menu_sec4, R.string.voiceprint_menu_sec5, R.string.voiceprint_menu_sec6,
				R.string.voiceprint_menu_sec3, R.string.voiceprint_menu_sec2};
		// entries[i], titles[i] and pages[i] belong together. For example, i = 0 clicks sec4 and
		// expects a ProtectFragment under the sec4 title.
		for (int i = 0; i < entries.length; i++) {
			TextView entry = (TextView) activity.findViewById(entries[i]);
			entry.performClick();
			AppStart.idle();
			assertEquals(activity.getString(titles[i]), title(activity));
			assertTrue(pages[i].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
		}
		// the entry of the page already shown keeps that page
		activity.findViewById(R.id.voiceprint_menu_sec2).performClick();
		AppStart.idle();
		assertTrue(activity.findViewById(R.id.voice_register_scrollview).isShown());
		// Only the current page's entry uses an "on" icon: sec2 shows menu_register_on, while sec3
		// and sec1 show their "off" drawables.
		assertEquals(R.drawable.menu_register_on, iconOf((TextView) activity.findViewById(R.id.voiceprint_menu_sec2)));
		assertEquals(R.drawable.menu_registered_off, iconOf((TextView) activity.findViewById(R.id.voiceprint_menu_sec3)));
		assertEquals(R.drawable.menu_home_off, iconOf((TextView) activity.findViewById(R.id.voiceprint_menu_sec1)));
	}

	@Test
	public void homeEntriesOpenTheNextMenuPageAndBackReturns() {
		KSMainActivity activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		// Home row content_sec(k) leads to menu page sec(k+1). For example, content_sec2 opens the
		// sec3 page and content_sec5 opens sec6.
		int[] entries = {R.id.content_sec2, R.id.content_sec3, R.id.content_sec4, R.id.content_sec5};
		int[] titles = {R.string.voiceprint_menu_sec3, R.string.voiceprint_menu_sec4, R.string.voiceprint_menu_sec5,
				R.string.voiceprint_menu_sec6};
		for (int i = 0; i < entries.length; i++) {
			activity.findViewById(entries[i]).performClick();
			AppStart.idle();
			assertEquals(activity.getString(titles[i]), title(activity));
			// Even indices go back with the back key and odd ones with the back icon, so each way
			// out is checked twice. Either way must land on the home title.
			if (i % 2 == 0) {
				back(activity);
			} else {
				activity.findViewById(R.id.backIcon).performClick();
				AppStart.idle();
			}
			assertEquals(activity.getString(R.string.voiceprint_menu_sec1), title(activity));
		}
		// Back on the home page does not finish the activity; it only shows the exit_app toast.
		back(activity);
		assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}
}
