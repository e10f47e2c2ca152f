/*
 * Sends a one-off install report to the server and records success in the settings. The
 * constructor builds the URL and form body on the caller's thread. doInBackground posts the body
 * and reads the JSON reply. onPostExecute, back on the main thread, writes "isInstalled" only when
 * the reply's packet carries status code 8.
 */
package jalsavel.voiceprint;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jalsavel.voiceprint.audio.ApiClient;
import jalsavel.voiceprint.audio.JsonUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;

import org.json.JSONObject;

/**
 * Reports this install to the server once; a stored reply marks it as counted ("isInstalled").
 */
final class InstallCountTask extends AsyncTask<Void, Void, Boolean> {
	final KSMainActivity activity;
	private final String body;
	private final String url;

	InstallCountTask(KSMainActivity activity) {
		this.activity = activity;
		this.url = ApiClient.getBaseUrl() + "/app/voice/installcount.htm";
		String body = "";
		try {
			// The device id is URL-encoded because it goes into a form body. If reading or
			// encoding it throws, the body stays "" and the request is still sent, with no
			// parameters.
			body = "t=voice&device=" + URLEncoder.encode(StringUtils.getMacAddress(activity), "UTF-8");
		} catch (Exception e) {
			Logger.log("计算安装量", e);
		}
		this.body = body;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// read returns -1 at the end of the stream, so the loop stops there and the whole
			// reply is collected in 1024-byte chunks.
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			JSONObject packet = JsonUtil.parse(new JSONObject(reply.toString("UTF-8")));
			// A packet without "statusCode" makes get throw, and the catch turns that into false.
			// Any code other than 8 also gives false.
			return StringUtils.toInt(packet.get("statusCode")) == 8;
		} catch (Exception e) {
			Logger.log("计算安装量", e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean counted) {
		// doInBackground returns only true or false, so unboxing never meets null. A failed report
		// writes nothing.
		if (counted) {
			SettingsStore.putBoolean(activity, "isInstalled", true);
		}
	}
}
