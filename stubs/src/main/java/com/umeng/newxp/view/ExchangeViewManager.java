package com.umeng.newxp.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.newxp.controller.ExchangeDataService;

/**
 * Stand-in for the Umeng app-exchange (ad) view manager: the ad service isn't rebuilt, so it adds
 * no ad views to the container or list it is given.
 */
public class ExchangeViewManager {
	public ExchangeViewManager(Context context, ExchangeDataService service) {
	}

	public void addView(ViewGroup container, ListView listView) {
	}
}
