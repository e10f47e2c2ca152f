/*
 * Shows a two-page lock screen through the ScreenLockManager window rather than this activity's
 * own content. The first page uses lock_layout and the second unlock_layout, each wrapped in
 * LockPageFragment and served by LockFragmentAdapter. Taps are routed by view id from the layout,
 * and the back key is consumed so it cannot dismiss the lock.
 */
package jalsavel.voiceprint.viewpager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.customui.ScreenLockManager;

public class KSLockActivity2 extends FragmentActivity {

	private LockFragmentAdapter pagerAdapter;
	private ViewPager viewPager;

	// 按钮单击事件
	public void clickHandler(View view) {
		// The microphone view hides the lock window and closes the activity, and the unlock button
		// moves the pager to the second page.
		switch (view.getId()) {
		case R.id.layoutMicView: //图片按钮
			ScreenLockManager.getInstance(this).hide();
			this.finish();
			break;
		case R.id.unlockbutton:
			viewPager.setCurrentItem(1);  // 画面切换到第2屏
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏,程序的名字
		
		// 去除状态通知栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除头状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); //窗口拥有者在keyguard顶部显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// The pager is found in this inflated view, which is never set as the activity's content
		// and is shown through ScreenLockManager instead.
		View windowView = View.inflate(this, R.layout.home_layout, null); // 得到屏幕视图

		List<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();  // 两屏
		fragments.add(new LockPageFragment(R.layout.lock_layout)); // 第1屏
		fragments.add(new LockPageFragment(R.layout.unlock_layout));  // 第2屏  布局文件
		
		pagerAdapter = new LockFragmentAdapter(getSupportFragmentManager(), fragments);  // 设置两个碎片的管理器
		
		viewPager = (ViewPager) windowView.findViewById(R.id.viPager);
		
		viewPager.setAdapter(pagerAdapter);  //关联  碎片管理器

		ScreenLockManager manager = ScreenLockManager.getInstance(this);  //取得屏幕锁屏对象
		manager.setContentView(windowView); //往布局窗口添加布局
		manager.show(); //锁屏显示所有的布局
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed while this page is open.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  //处理返回按钮
			//返回处理逻辑
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
