package jalsavel.voiceprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import jalsavel.voiceprint.activity.KSAboutUsActivity;
import jalsavel.voiceprint.activity.KSRecommendActivity;
import jalsavel.voiceprint.activity.KSWebViewActivity;
import jalsavel.voiceprint.audio.ApiClient;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.viewpager.KSNewFeatureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Opens the settings page and taps a row; returns the activity it starts, created. */
	private static Activity fromSettingsRow(int rowId) throws Exception {
		KSMainActivity main = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		main.findViewById(R.id.voiceprint_menu_sec6).performClick();
		AppStart.idle();
		main.findViewById(rowId).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.titlebar_text)).getText().toString();
	}

	@Test
	public void aboutPageLinks() throws Exception {
		Activity about = fromSettingsRow(R.id.jalsavel_aboutus_layout);
		assertTrue(about instanceof KSAboutUsActivity);
		assertEquals(about.getString(R.string.titlebar_aboutUs), title(about));
		assertEquals("v " + about.getString(R.string.xgj_version),
				((TextView) about.findViewById(R.id.ks_aboutus_version)).getText().toString());
		TextView text = (TextView) about.findViewById(R.id.ks_aboutus_abouttext);
		ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		links[0].onClick(text);
		Intent terms = shadowOf(about).getNextStartedActivity();
		assertEquals(KSWebViewActivity.class.getName(), terms.getComponent().getClassName());
		Map data = (Map) terms.getSerializableExtra("data");
		assertEquals(about.getString(R.string.address_3), data.get("title"));
		assertEquals(ApiClient.getBaseUrl() + "/service.html", data.get("url"));
		links[1].onClick(text);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(about.getString(R.string.phone_alert_text), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-555-0100", dial.getDataString());
		about.findViewById(R.id.titlebar_close_btn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void webPageLoadsAndGoesBack() throws Exception {
		Activity page = fromSettingsRow(R.id.jalsavel_homepage_layout);
		assertEquals(page.getString(R.string.welcome_text_homepage), title(page));
		WebView web = (WebView) page.findViewById(R.id.ks_web_view_view);
		assertEquals("http://www.homepage.example/", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.homepage.example/", null);
		assertEquals(page.getString(R.string.loading_tip_1), title(page));
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.homepage.example/");
		assertEquals(page.getString(R.string.welcome_text_homepage), title(page));
		page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void chatPageAsksBeforeLeaving() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("title", "客服");
		data.put("url", "http://www.homepage.example/chat");
		data.put("ischat", "true");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSWebViewActivity.class).putExtra("data", data);
		KSWebViewActivity page = Robolectric.buildActivity(KSWebViewActivity.class, intent).setup().get();
		page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(page.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.contact_service_text), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void guideStartsTheAppOnlyTheFirstTime() throws Exception {
		KSNewFeatureActivity guide = (KSNewFeatureActivity) fromSettingsRow(R.id.jalsavel_new_layout);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.unlockImagePager);
		assertEquals(5, pager.getAdapter().getCount());
		assertTrue(guide.findViewById(R.id.circles).isShown());
		pager.setCurrentItem(4);
		AppStart.idle();
		guide.findViewById(R.id.ss_startbutton).performClick();
		assertTrue(SettingsStore.getBoolean(guide, guide.getString(R.string.ksisshowlauncherview)));
		assertEquals(KSMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		KSNewFeatureActivity again = Robolectric.buildActivity(KSNewFeatureActivity.class).setup().get();
		((ViewPager) again.findViewById(R.id.unlockImagePager)).setCurrentItem(4);
		AppStart.idle();
		again.findViewById(R.id.ss_startbutton).performClick();
		assertEquals(null, shadowOf(again).getNextStartedActivity());
		assertTrue(again.isFinishing());
	}

	@Test
	public void recommendListsTheHistoryEntries() throws Exception {
		Activity recommend = fromSettingsRow(R.id.jalsavel_share_layout);
		assertTrue(recommend instanceof KSRecommendActivity);
		assertEquals(recommend.getString(R.string.titlebar_recommmend), title(recommend));
		ListView list = (ListView) recommend.findViewById(R.id.ks_recommend_listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("声纹锁屏", list.getAdapter().getItem(0));
		recommend.findViewById(R.id.titlebar_close_btn).performClick();
		assertTrue(recommend.isFinishing());
	}
}
