/*
 * Runs the app's network features against a local HTTP server, launched as a separate Java process
 * from stubs/server/ApiServer.java on port 8765 with version argument "2.0". The static server
 * field holds that process, so startServer launches it once for the class. stopServer clears the
 * field, letting a test take the server down and start it again; @AfterClass stops it at the end.
 * get reads JSON replies directly from ApiClient's base URL to check what the server recorded.
 * feedback, waitForToast and waitForDialog drive the UI and poll through RegisterTest.waitFor.
 */
package jalsavel.voiceprint;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import jalsavel.voiceprint.activity.KSSuggestActivity;
import jalsavel.voiceprint.audio.ApiClient;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.customui.Toaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the jobs against the server stand-in, started as the README says. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	/**
	 * Null while no server runs. A non-null value makes startServer return at once, so one process
	 * serves all tests of the class.
	 */
	private static Process server;

	static void startServer() throws Exception {
		if (server != null) {
			return;
		}
		// Uses the java binary of the running JVM to run the server source file directly. Its
		// combined output is appended to target/server.log.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/server/ApiServer.java", "8765", "2.0").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/server.log"))).start();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				new Socket("127.0.0.1", 8765).close();
				return;
			} catch (Exception e) {
				assertTrue("server did not start", System.currentTimeMillis() < end);
				AppStart.sleep(200);
			}
		}
	}

	/**
	 * destroy then waitFor, so the process has ended before a restart. Resetting the field lets
	 * the next startServer launch a new process.
	 */
	static void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
			server = null;
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		stopServer();
	}

	@Before
	public void setUp() throws Exception {
		startServer();
		// isNoUpdate is static, so it is reset before each test; otherwise an earlier update check
		// could suppress the one a test expects.
		KSMainActivity.isNoUpdate = false;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	/**
	 * Reads the whole body byte by byte, decodes it as UTF-8 and returns the object under
	 * "packet". A reply without that key makes getJSONObject throw.
	 */
	static JSONObject get(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(ApiClient.getBaseUrl() + path).openConnection();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			body.write(b);
		}
		return new JSONObject(body.toString("UTF-8")).getJSONObject("packet");
	}

	/**
	 * Builds a fresh suggest activity, fills the input field and clicks the title-bar send button.
	 * It does not wait, so each caller chooses what to wait for.
	 */
	private static KSSuggestActivity feedback(String text) {
		KSSuggestActivity activity = Robolectric.buildActivity(KSSuggestActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.ks_suggest_inputmingxi_text)).setText(text);
		activity.findViewById(R.id.titlebar_txt_btn).performClick();
		return activity;
	}

	private static void waitForToast(String text) {
		RegisterTest.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackIsStoredByTheServer() throws Exception {
		// Appending nanoTime makes the text unique, so the list check cannot match an entry stored
		// earlier on the same long-lived server.
		String text = "锁屏很好用 " + System.nanoTime();
		KSSuggestActivity activity = feedback(text);
		// A dialog showing right after the click marks the request as in flight.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForToast(activity.getString(R.string.feedback_success_text));
		assertTrue(activity.isFinishing());
		String list = get("/voice/feedback/list.htm").getJSONArray("list").toString();
		assertTrue(list.contains(text));
		// The stored entry carries this fixed identifier string along with the text.
		assertTrue(list.contains("02:00:00:00:00:00"));
		// a second one at once: the server's own refusal, shown from raw/history_category
		feedback("再来一条");
		// The second submission follows the first at once, so the expected toast is the literal
		// refusal text. waitForToast polls until it is the latest toast.
		waitForToast("提交过于频繁，请稍后再试");
	}

	@Test
	public void feedbackErrorPaths() throws Exception {
		// Whitespace-only input is refused without a request. The toast is the part of
		// contact_guid_text_4 before its first '\n'.
		KSSuggestActivity empty = feedback("  ");
		String guide = empty.getString(R.string.contact_guid_text_4);
		assertEquals(guide.substring(0, guide.indexOf('\n')), ShadowToast.getTextOfLatestToast());
		// 501 characters are sent and answered asynchronously with data_invalid. The activity
		// stays open so the text can be edited.
		StringBuilder tooLong = new StringBuilder();
		for (int i = 0; i < 501; i++) {
			tooLong.append('字');
		}
		KSSuggestActivity refused = feedback(tooLong.toString());
		waitForToast(refused.getString(R.string.data_invalid));
		assertFalse(refused.isFinishing());
		// With no active network info, alert_network is shown synchronously, which is why it is
		// asserted without waiting.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		KSSuggestActivity offline = feedback("没有网络");
		assertEquals(offline.getString(R.string.alert_network), ShadowToast.getTextOfLatestToast());
		// a code the category file doesn't name
		Toaster.showErrorCodeToast(RuntimeEnvironment.getApplication(), 99);
		// A code not named in the category file falls back to msg_error followed by the code in
		// brackets; 99 gives msg_error + "[99]".
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_error) + "[99]", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownIsANetworkException() throws Exception {
		// With the server stopped the connection fails and the app reports network_exception.
		// finally restarts the server so later tests in the class still have it.
		stopServer();
		try {
			KSSuggestActivity activity = feedback("服务器停了");
			waitForToast(activity.getString(R.string.network_exception));
			assertFalse(activity.isFinishing());
		} finally {
			startServer();
		}
	}

	/**
	 * Waits until the latest alert dialog exists and differs from other, so a dialog left from an
	 * earlier step is not taken as the answer.
	 */
	private static AlertDialog waitForDialog(AlertDialog other) {
		RegisterTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != other);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateCheckOffersTheNewerVersion() {
		KSMainActivity activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		activity.findViewById(R.id.voiceprint_menu_sec6).performClick();
		AppStart.idle();
		// Remembered before the click so waitForDialog can tell the new offer apart from it.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.jalsavel_update_layout).performClick();
		AlertDialog offer = waitForDialog(before);
		// The offer names version 2.0, the version passed to the server process at launch.
		// Accepting it starts a VIEW intent for the matching APK path.
		assertTrue(shadowOf(offer).getMessage().toString().contains("2.0"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/download/voiceprint-2.0.apk"));
		// the automatic check 5 s after start is skipped after a check from the row
		AppStart.idle();
		AppStart.idle();
		// The idles and sleep give any delayed check a chance to run. The latest dialog still
		// being the offer shows no second one appeared.
		AppStart.sleep(1000);
		AppStart.idle();
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());

		// A new activity with the flag reset runs its automatic check, which must open a dialog
		// other than the offer.
		KSMainActivity.isNoUpdate = false;
		Robolectric.buildActivity(KSMainActivity.class).setup();
		AppStart.idle();
		AppStart.idle();
		AppStart.idle();
		assertNotSame(offer, waitForDialog(offer));
	}

	@Test
	public void installIsCountedOnce() throws Exception {
		// The count is read first because the server process outlives single tests and may already
		// hold earlier reports.
		int reports = get("/app/voice/installs.htm").getInt("reports");
		KSMainActivity first = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		// isInstalled becomes true once the report is done. Waiting on it keeps the count from
		// being read before the request lands.
		RegisterTest.waitFor(() -> SettingsStore.getBoolean(first, "isInstalled"));
		AppStart.idle();
		assertEquals(reports + 1, get("/app/voice/installs.htm").getInt("reports"));
		// A second start finds isInstalled already true, so after idling and 500 ms the count must
		// not have grown.
		Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		AppStart.sleep(500);
		AppStart.idle();
		assertEquals(reports + 1, get("/app/voice/installs.htm").getInt("reports"));
	}

	@Test
	public void shareOpensTheChooser() {
		KSMainActivity activity = Robolectric.buildActivity(KSMainActivity.class).setup().get();
		AppStart.idle();
		// Sharing from home opens a chooser wrapping an ACTION_SEND intent with subject and text,
		// and shows share_success at once.
		activity.findViewById(R.id.jalsavel_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.msg_share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(activity.getString(R.string.app_name)));
		assertTrue(text.contains("http://www.homepage.example/"));
		assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		// The share row on the sec6 page must open the same chooser.
		activity.findViewById(R.id.voiceprint_menu_sec6).performClick();
		AppStart.idle();
		activity.findViewById(R.id.share_layout).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
