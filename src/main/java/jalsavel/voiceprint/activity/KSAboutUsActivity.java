/*
 * Shows the about page. The base onCreate calls initViews, which fills the title bar and version
 * text, renders an HTML body, and then swaps the body's anchors for LinkSpan objects so that
 * clicks go to LinkSpan instead of a browser. Any exception during setup is logged and stops the
 * remaining steps.
 */
package jalsavel.voiceprint.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;

/**
 * 关于我们
 */
public class KSAboutUsActivity extends KSBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because the base onCreate ends by calling
		// initViews, which finds views in this layout.
		super.setContentView(R.layout.ks_aboutus);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		try {
			// 页面标题
			setTitleText(getString(R.string.titlebar_aboutUs));
			// 隐藏返回按钮
			((ImageView) findViewById(R.id.titlebar_back_btn)).setVisibility(View.GONE);
			// 显示“关闭”按钮
			((ImageView) findViewById(R.id.titlebar_close_btn)).setVisibility(View.VISIBLE);
			// 取消推荐按钮图标
			findViewById(R.id.titlebar_btn).setVisibility(View.GONE);
			// 版本号
			((TextView) findViewById(R.id.ks_aboutus_version)).setText("v " + getString(R.string.xgj_version));

			// 关于
			TextView textView = (TextView) findViewById(R.id.ks_aboutus_abouttext);
			textView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;《" + getString(R.string.xinggj) + "》一款语音识别软件，"
					+ "保护个人隐私。此版本适用于android操作系统（建议使用2.1以上固件），对于在使用其他操作系统的设备上使用本软件，出现的任何问题，"
					+ "示例公司不承担责任。本软件的下载、安装和使用完全免费，示例公司不收取任何费用，下载、使用过程中产生的GPRS数据流量费用，由运营商收取。"
					+ "本软件的下载、安装及使用等受<a href='1'>《示例服务条例》</a>的约束。<br/>&nbsp;&nbsp;&nbsp;&nbsp;咨询热线：<a href='2'>400-555-0100</a>"));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = textView.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable spanText = (Spannable) textView.getText();
				URLSpan[] spans = spanText.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				// clearSpans drops every span copied from the HTML, not just the URLSpans. Each
				// link is then put back as a LinkSpan at its old start and end, with its href ('1'
				// or '2') as the link type.
				builder.clearSpans();
				for (URLSpan span : spans) {
					builder.setSpan(new LinkSpan(this, span.getURL()), spanText.getSpanStart(span), spanText.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				textView.setText(builder);
			}
		} catch (Exception e) {
			Logger.error("个人中心-关于我们activity", e);
		}
	}
}
