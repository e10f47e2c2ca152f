package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Baidu cloud SDK's share result listener.
 */
public interface IBaiduListener {
	void onCancel();

	void onComplete();

	void onComplete(JSONObject json);

	void onComplete(JSONArray json);

	void onError(BaiduException e);
}
