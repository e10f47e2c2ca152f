package com.baidu.cloudsdk.social.share;

/**
 * Stand-in for the Baidu share SDK's content: title, text and link.
 */
public class ShareContent {
	final String title;
	final String content;
	final String url;

	public ShareContent(String title, String content, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
	}
}
