/*
 * Keeps the title bar in step with page loading for KSWebViewActivity. When a page starts it shows
 * the loading tip as the title; when the page finishes it restores the given title and hides the
 * loading dialog if there is one.
 */
package jalsavel.voiceprint.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jalsavel.voiceprint.R;

// 自定义WebViewClient
final class WebPageClient extends WebViewClient {
	final KSWebViewActivity activity;
	
	private final String pageTitle;

	WebPageClient(KSWebViewActivity ksActivity, String title) {
		activity = ksActivity;
		pageTitle = title;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.setTitleText(pageTitle);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.hideLoading();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.setTitleText(activity.getString(R.string.loading_tip_1));
	}
}
