/*
 * Shows a web page passed in through the 'data' map. 'title' and 'url' set the title bar and the
 * page to load, and the optional 'ischat' flag decides what going back does. WebPageClient shows a
 * loading title while a page loads and puts the given title back when it finishes. The hardware
 * back key and the back icon both go through handleBack, which either opens a ChatDialog or closes
 * the screen.
 */
package jalsavel.voiceprint.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * web视图
 */
public class KSWebViewActivity extends KSBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.ks_web_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected final void initViews() {
		super.initViews();
		// 获取传递过来的参数
		String title = StringUtils.valueOf(dataMap.get("title"));
		// Like the title read above, this needs dataMap to be non-null, so the screen must be
		// started with a 'data' extra holding these keys.
		String url = StringUtils.valueOf(dataMap.get("url"));
		// 隐藏返回按钮
		((ImageView) findViewById(R.id.titlebar_back_btn)).setVisibility(View.GONE);
		// 显示“关闭”按钮
		((ImageView) findViewById(R.id.titlebar_close_btn)).setVisibility(View.VISIBLE);
		// 取消推荐按钮图标
		findViewById(R.id.titlebar_btn).setVisibility(View.GONE);
		// 设置“页面标题”
		setTitleText(title);
		// 加载页面
		WebView webView = (WebView) findViewById(R.id.ks_web_view_view);
		WebSettings webSettings = webView.getSettings();
		// 设置JS支持
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		// 自定义WebViewClient
		webView.setWebViewClient(new WebPageClient(this, title));
	}

	@Override
	public void clickHandler(View view) {
		// 点击返回图标
		if (view.getId() == R.id.titlebar_back_btn) {
			handleBack();
		} else {
			super.clickHandler(view);
		}
	}

	// 处理返回事件
	private void handleBack() {
		// 需要时显示联系客服对话框
		if (StringUtils.toBoolean(dataMap.get("ischat"))) {
			new ChatDialog(this, this, getString(R.string.ks_alert_dialog_title), getString(R.string.contact_service_text));
			// 其它直接关闭
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isTrue = false;
		// 监听返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			// Returning true marks the back key as consumed, so the default back handling does not
			// also close the screen.
			isTrue = true;
		} else {
			isTrue = super.onKeyUp(keyCode, event);
		}
		return isTrue;
	}

}
