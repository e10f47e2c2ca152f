/*
 * Shows the recommendations screen. initViews configures the title bar, refreshes the app's own
 * list when the layout holds a KSRecommendListView, and then attaches the Umeng exchange list into
 * a container and list view. Only that last step is guarded: a failure there is logged and the
 * rest of the page stays usable.
 */
package jalsavel.voiceprint.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.listview.KSRecommendListView;

/**
 * “应用推荐”界面
 */
public class KSRecommendActivity extends KSBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.ks_recommend);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		// 页面标题
		setTitleText(getString(R.string.titlebar_recommmend));
		// 隐藏返回按钮
		((ImageView) findViewById(R.id.titlebar_back_btn)).setVisibility(View.GONE);
		// 显示“关闭”按钮
		((ImageView) findViewById(R.id.titlebar_close_btn)).setVisibility(View.VISIBLE);
		// 取消推荐按钮图标
		((ImageView) findViewById(R.id.titlebar_btn)).setVisibility(View.GONE);
		// 刷新列表
		View view = findViewById(R.id.ks_recommend_listview);
		// The refresh is skipped if the view with this id is some other type or missing, since
		// instanceof is false for null.
		if (view instanceof KSRecommendListView) {
			KSRecommendListView listview = (KSRecommendListView) view;
			listview.refresh();
		}

		try {
			// 添加友盟推荐应用
			ViewGroup container = (ViewGroup) this.findViewById(R.id.ks_recommend_list_container);
			ListView listview = (ListView) this.findViewById(R.id.ks_recommend_more_listview_container);
			ExchangeDataService dataService = new ExchangeDataService();
			ExchangeViewManager viewManager = new ExchangeViewManager(this, dataService);
			viewManager.addView(container, listview);
		} catch (Exception e) {
			Logger.error(" 应用推荐activity", e);
		}
	}
}
