/*
 * A clickable span whose behaviour is picked by the link type string given at construction. '1'
 * opens KSWebViewActivity on the service page under the API base URL, '2' shows a PhoneDialog for
 * the hotline, and any other value does nothing on click.
 */
package jalsavel.voiceprint.activity;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.ApiClient;
import jalsavel.voiceprint.audio.DisplayUtil;

/**
 * 自定义tw_about_us连接点击实现
 */
final class LinkSpan extends ClickableSpan {

	private String linkType;

	Context context;


	LinkSpan(Context context, String linkType) {
		this.context = context;
		this.linkType = linkType;
	}

	/**
	 * 点击打开web页面
	 */
	@Override
	public final void onClick(View widget) {
		// 服务条款
		if ("1".equals(linkType)) {
			// 跳转到WebView帮助页面
			Map data = new HashMap();
			data.put("title", context.getString(R.string.address_3));
			data.put("url", ApiClient.getBaseUrl() + "/service.html");
			DisplayUtil.startActivity(context, data, KSWebViewActivity.class);
			// 拨打电话
		} else if ("2".equals(linkType)) {
			// 显示拨打电话对话框
			new PhoneDialog(this, context, context.getString(R.string.phone_alert_text), "400-555-0100");
		}
	}

	/**
	 * Draws every link in the publishbackimg colour without an underline, in place of the default
	 * link style.
	 */
	@Override
	public final void updateDrawState(TextPaint tp) {
		// 去除下划线
		tp.setColor(context.getResources().getColor(R.color.publishbackimg));
		tp.setUnderlineText(false);
	}
}
