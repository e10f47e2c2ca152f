/*
 * Base class for the app's screens. Its onCreate registers the activity with ActivityManager2,
 * fixes portrait orientation and the media volume keys, builds the loading dialog, reads the
 * optional 'data' map extra, and finally calls initViews. So subclasses set their layout before
 * calling super.onCreate and do their view setup in an initViews override. clickHandler closes the
 * screen for the back and close buttons; subclasses handle their own ids and pass the rest here.
 */
package jalsavel.voiceprint.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import jalsavel.voiceprint.KSMainActivity;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.ActivityManager2;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.customui.LoadingDialog;

/**
 * Activity基础类。
 */
public class KSBaseActivity extends Activity {
	protected LoadingDialog loadingDialog;

	/**
	 * Map from the intent's 'data' extra. It is null if the extra is absent and is cleared again
	 * by finish, so reads must happen before the screen closes.
	 */
	protected Map dataMap;

	/**
	 * 初始化Activity中的控件
	 */
	@SuppressLint("NewApi")
	protected void initViews() {
		// Exceptions are swallowed so that a missing action bar does not stop the screen from
		// opening.
		try {
			if (DisplayUtil.sdkVersion >= VERSION_CODES.HONEYCOMB) {
				getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 设置标题文本
	 */
	protected final void setTitleText(String text) {
		((TextView) findViewById(R.id.titlebar_text)).setText(text);
	}

	/**
	 * 控件点击事件
	 */
	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.titlebar_back_btn:
		case R.id.titlebar_close_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		dataMap = null;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager2.getInstance().addActivity(this);
		// 将按钮的控制切换到多媒体音量键状态
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 设置屏幕的方向为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 初始化“等待对话框”
		loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loading_tip_1));
		// 获取参数
		dataMap = (Map) getIntent().getSerializableExtra("data");
		// 恢复屏幕锁定
		KSMainActivity.isMyLock = false;
		// 初始化Activity中的控件
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计页面
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟统计页面
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
}
