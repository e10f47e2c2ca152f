/*
 * A full-screen lock screen that shows above the keyguard, with a two-page ViewPager: the first
 * page from kslockfirstscreen, the second from kslocksecondscreen. The "packName" intent extra
 * chooses the mode. When it is empty, the pager becomes the activity's own content and a
 * CloseSystemDialogsReceiver is registered. Otherwise the same layout is handed to the
 * ScreenLockManager overlay and no receiver is registered. finish and onDestroy unregister only
 * under that same empty-name test, so the three checks must stay in step.
 */
package jalsavel.voiceprint.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.customui.ScreenLockManager;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.StringUtils;

@SuppressLint("NewApi")
public class KSLockActivity3 extends Activity {
	
	private ViewPager viewPager;
	private ActivityManager activityManager;
	/**
	 * Taken from the "packName" extra; null or empty selects activity mode, and returnToHome
	 * passes it as is to ActivityManager.
	 */
	private String packageName;

	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.unlockbutton:
			// Index 1 is the second page, because onCreate adds the pages to the list in order.
			viewPager.setCurrentItem(1);
			break;
		case R.id.ll_unlockbutton:
			// Hides the ScreenLockManager overlay before finishing the activity.
			ScreenLockManager.getInstance(this).hide();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Both finish and onDestroy try to unregister, and unregistering a receiver that is no
		// longer registered throws IllegalArgumentException, which the catch absorbs.
		try {
			if (StringUtils.isEmpty(packageName)) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
		super.finish();
	}

	/** A destroy without finish (a configuration change) unregisters the receiver as well. */
	@Override
	protected void onDestroy() {
		try {
			if (StringUtils.isEmpty(packageName)) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Created during field initialisation, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver receiver = new CloseSystemDialogsReceiver(this);

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to be called before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Lets the window show over the keyguard and dismisses a keyguard that is not secure.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageName = getIntent().getStringExtra("packName");
		
		if (StringUtils.isEmpty(packageName)) {
			setContentView(R.layout.kslockview5);
			viewPager = (ViewPager) findViewById(R.id.unlockImagePager);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(receiver, filter);
		} else {
			// Shown as an overlay window instead of the activity's own content
			View unlockView = View.inflate(this, R.layout.kslockview5, null);
			viewPager = (ViewPager) unlockView.findViewById(R.id.unlockImagePager);
			ScreenLockManager manager = ScreenLockManager.getInstance(this);
			manager.setContentView(unlockView);
			manager.show();
		}
		
		// The order in the list is the page order, so firstScreen is index 0 and secondScreen is
		// index 1.
		List<View> list = new ArrayList<View>();
		
		//First viewpager to show,the screen
		View firstScreen = getLayoutInflater().inflate(R.layout.kslockfirstscreen, null);
		//Second viewpager to show,the voiceprint.
		View secondScreen = getLayoutInflater().inflate(R.layout.kslocksecondscreen, null);
		
		list.add(firstScreen);
		list.add(secondScreen);
		
		viewPager.setAdapter(new LockPagerAdapter(this, list));
	}

	/**
	 * Ends the named package with restartPackage on API 7 (ECLAIR_MR1) and below, and with
	 * killBackgroundProcesses above that. It then hides the overlay, starts the home screen in a
	 * new task and finishes.
	 */
	final void returnToHome() {
		if (DisplayUtil.sdkVersion <= Build.VERSION_CODES.ECLAIR_MR1) {
			activityManager.restartPackage(packageName);
		} else {
			activityManager.killBackgroundProcesses(packageName);
		}
		ScreenLockManager.getInstance(this).hide();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In activity mode, Back goes home and then passes the key on. In overlay mode, returning
		// true consumes it, so Back does nothing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (StringUtils.isEmpty(packageName)) {
				returnToHome();
				return super.onKeyDown(keyCode, event);
			}else{
				return true;
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
