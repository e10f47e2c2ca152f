/*
 * A portrait guide screen that pages through five GuideFragment layouts in a ViewPager, with a
 * CirclePageIndicator of dots bound to it. The start button checks a SettingsStore flag stored
 * under the ksisshowlauncherview string key. On the first press it sets the flag and opens
 * KSMainActivity, and every press finishes the guide. If the flag is already set when the activity
 * is created, KSMainActivity.isMyLock is cleared.
 */
package jalsavel.voiceprint.viewpager;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import jalsavel.voiceprint.KSMainActivity;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.ActivityManager2;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.SettingsStore;

/**
 * Guide pages that introduce the new features.
 */
public class KSNewFeatureActivity extends FragmentActivity {

	private ViewPager viewPager;
	private PageIndicator pageIndicator;
	private GuidePagerAdapter pagerAdapter;
	
	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.ss_startbutton:
			// Reading and writing use the same resource key, so only the first press ever starts
			// KSMainActivity; later presses only close the guide.
			if (!SettingsStore.getBoolean(this,
					getString(R.string.ksisshowlauncherview))) {
				SettingsStore.putBoolean(this,
						getString(R.string.ksisshowlauncherview), true);
				DisplayUtil.startActivity(this, null,
						KSMainActivity.class);
			}
			finish();
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		DisplayUtil.init(this);
		
		ActivityManager2.getInstance().addActivity(this);
		setContentView(R.layout.kslockview7);

		try {
			// The action bar exists from API 11 (Honeycomb). If getActionBar returns null, the
			// resulting exception is caught and the screen goes on without hiding it.
			if(DisplayUtil.sdkVersion >= Build.VERSION_CODES.HONEYCOMB){
				getActionBar().hide();
			}
		} catch (Exception e) {
		}
		// Pages appear in list order, so kslockview1 is shown first and kslockview6 last.
		List<Fragment> guideViews = new ArrayList<Fragment>();
		guideViews.add(new GuideFragment(R.layout.kslockview1));
		guideViews.add(new GuideFragment(R.layout.kslockview2));
		guideViews.add(new GuideFragment(R.layout.kslockview3));
		guideViews.add(new GuideFragment(R.layout.kslockview4));
		guideViews.add(new GuideFragment(R.layout.kslockview6));
		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(),guideViews);
		viewPager = (ViewPager) findViewById(R.id.unlockImagePager);
		viewPager.setAdapter(pagerAdapter);
		// Bound after setAdapter, because the indicator needs the pager to already have an
		// adapter.
		pageIndicator = (CirclePageIndicator) findViewById(R.id.circles);
		pageIndicator.setViewPager(viewPager);
		if (SettingsStore.getBoolean(this, getString(R.string.ksisshowlauncherview))) {
			KSMainActivity.isMyLock = false;
		}
	}
}
