package com.baidu.cloudsdk.social.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

/**
 * Stand-in for the Baidu social share service (an outside sign-in/share service that isn't
 * rebuilt): show() hands the content to Android's own share chooser and reports completion.
 */
public class SocialShare {
	public enum UIWidgetStyle {
		DEFAULT
	}

	private final Context context;

	private SocialShare(Context context) {
		this.context = context;
	}

	public static SocialShare getInstance(Context context, String apiKey) {
		return new SocialShare(context);
	}

	public void show(View anchor, ShareContent content, UIWidgetStyle style, IBaiduListener listener) {
		try {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, content.title);
			send.putExtra(Intent.EXTRA_TEXT, content.content + " " + content.url);
			context.startActivity(Intent.createChooser(send, content.title));
			listener.onComplete();
		} catch (RuntimeException e) {
			listener.onError(new BaiduException(e.getMessage()));
		}
	}
}
