/*
 * Runs the main screen of a voiceprint app: a sliding side menu, a title bar and one content frame
 * whose fragment changes with the chosen section. Click handlers map menu and content ids to a
 * menu id, and switchMenu moves the highlight, swaps the fragment and sets the title. The
 * currentPage field records where the user is, and goBack and onKeyUp read it to go back to the
 * first section, toggle the menu or, on the main page, exit after two back presses. Static flags
 * hold shared state: isMyLock is raised in onCreate and onPause and used up in onResume to show
 * the lock screen, isSwitching guards switchMenu, and isNoUpdate gates checkUpdate. settingClick
 * handles the settings rows, saving toggles through SettingsStore.
 */
package jalsavel.voiceprint;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.cloudsdk.social.share.SocialShare.UIWidgetStyle;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.kuaishangtong.Engine.VoiceEngine;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalsavel.voiceprint.activity.KSAboutUsActivity;
import jalsavel.voiceprint.activity.KSRecommendActivity;
import jalsavel.voiceprint.activity.KSSuggestActivity;
import jalsavel.voiceprint.activity.KSWebViewActivity;
import jalsavel.voiceprint.audio.ActivityManager2;
import jalsavel.voiceprint.audio.ApiClient;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.SoundPlayer;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.config.AppConfig;
import jalsavel.voiceprint.customui.RadioListDialog;
import jalsavel.voiceprint.customui.Toaster;
import jalsavel.voiceprint.register.BaseSettingsFragment;
import jalsavel.voiceprint.register.MenuItem;
import jalsavel.voiceprint.register.VoiceRegisterFragment;
import jalsavel.voiceprint.register.VoiceSettingsFragment;
import jalsavel.voiceprint.share.ShareListener;
import jalsavel.voiceprint.viewpager.KSLockActivity;
import jalsavel.voiceprint.viewpager.KSNewFeatureActivity;

import org.json.JSONObject;

@SuppressLint({ "InlinedApi", "NewApi" })
public class KSMainActivity extends SlidingFragmentActivity {

	String SECTION_TITLE = "声纹主界面";
	// Raised by onCreate and onPause and cleared by onResume, so the lock check runs once each
	// time the activity comes back to the foreground.
	public static boolean isMyLock = false;
	// Set true only when onResume actually starts KSLockActivity.
	public static boolean isLockShown = false;
	// While true, checkUpdate sends no request at all.
	public static boolean isNoUpdate = false;
	// Once set by switchMenu, every later call returns at once; nothing in this class sets it back
	// to false.
	public static boolean isSwitching = false;
	private ImageView backgroundView;
	private TextView titleView;
	private TextView currentMenuView;
	// Holds the id of the last clicked menu or content view, starting at the first menu section;
	// goBack and onKeyUp branch on it.
	private int currentPage = R.id.voiceprint_menu_sec1;
	private Intent lockIntent;
	private String packPath;
	private String dataPath;
	private boolean isScreenLocked = false;
	// Time of the first back press in milliseconds; 0 means no exit press is pending.
	private long lastBackTime = 0;
	private MenuManager menuManager;
	
	// Fills packPath and dataPath once, on first use, and returns packPath. dataPath is the parent
	// of the app's files directory, so a files dir ending in "/files" yields the app data
	// directory above it.
	private String resolvePackPath() {
		if (StringUtils.isEmpty(packPath)) {
			packPath = getClass().getPackage().getName();
		}
		if(StringUtils.isEmpty(dataPath)) {
			dataPath = getApplication().getFilesDir().getParent();
		}

		return packPath;
	}

	public final void switchMenu(int pageId) {
		if (isSwitching) {
			return;
		}
		try {
			isSwitching = true;
			// findViewById gives null for an id that is not in the current layout; the highlight
			// step is then skipped, but the fragment is still looked up.
			TextView item = (TextView) this.findViewById(pageId);
			Logger.log(" 点击左侧菜单，跳转到相应的view: " + pageId + " item: " + item);
			// The highlight only moves when a different menu item is chosen. The fragment below is
			// replaced only when it is not already shown.
			if ((item != null) && (!item.equals(currentMenuView))) {
				// On the first switch nothing has been recorded yet, so the first section is taken
				// to be the highlighted item.
				if (currentMenuView == null) {
					currentMenuView = (TextView) this
							.findViewById(R.id.voiceprint_menu_sec1);
				}
				//去除上一个菜单的高亮
				int lastId = currentMenuView.getId();
				currentMenuView.setBackgroundResource(0);
				currentMenuView.setTextColor(getResources().getColor(
						R.color.ks_menuText));
				// The old item's icon is turned off before the new one is turned on, so exactly
				// one item ends up marked.
				menuController.setIconState(lastId, false);

				item.setTextColor(getResources().getColor(R.color.ks_white));
				item.setBackgroundResource(R.drawable.ks_main_menu_selected);
				menuController.setIconState(pageId, true);

				currentMenuView = item;
			}

			// The fragment and title both come from the MenuItem registered for this id; an id
			// with no item throws, and the outer catch logs it.
			MenuItem menuItem = menuManager.getItem(pageId);
			BaseSettingsFragment curContent = menuItem.fragment;
			FragmentManager fManager = getSupportFragmentManager();
			Logger.log(" 点击左侧菜单，跳转到相应的curContent : " + curContent + " fManager: " + fManager);
			// This if covers only the try block below; when the fragment is already added, no
			// transaction runs, but the delayed task and title update still do.
			if (!curContent.isAdded())
			try {
				fManager.beginTransaction()
						.replace(R.id.content_frame, curContent).commit();
			} catch (Exception e) {
				Logger.log("点击左侧菜单 commit", e);
				// commit throws if the activity state has already been saved;
				// commitAllowingStateLoss still applies the change but may lose it if the activity
				// is later restored.
				try {
					fManager.beginTransaction()
						.replace(R.id.content_frame, curContent).commitAllowingStateLoss();
				} catch (Throwable e2) {
					Logger.log("点击左侧菜单 commitAllowingStateLoss", e2);
				}
			}
			Handler handler = new Handler();
			// ShowMenuTask runs 50 ms on, after the fragment transaction has been queued.
			handler.postDelayed(new ShowMenuTask(this), 50);
			titleView.setText(menuItem.title);
		} catch (Throwable e) {
			Logger.log("点击左侧菜单，跳转到相应的view", e);
		}
	}

	// Keeps the checked state and the box drawable in step. uninstallCheckBox is assigned only in
	// settingClick, so this relies on that lookup having run first.
	public final void setUninstallChecked(boolean checked) {
		uninstallCheckBox.setChecked(checked);
		if (checked) {
			uninstallCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_on));
		} else {
			uninstallCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_off));
		}
	}

	VoiceSettingsFragment menuController;

	// Converts a click into a target menu id. Menu ids keep their own id and the main background.
	// Content ids point one section on, with the top-menu background: content_sec3 sets
	// currentPage to content_sec3 and switches to menu section 4. Views not listed reset the
	// background and fall back to section 1.
	public void clickHandler(View view) {
		Logger.log("主界面点击事件 view: " + view);
		int menuId = R.id.voiceprint_menu_sec1;
		int switchId = view.getId();
		Logger.log(" 注册  3333333: " + switchId);
		switch (switchId) {

		case R.id.voiceprint_menu_sec1:
			currentPage = switchId;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			menuId = R.id.voiceprint_menu_sec1;
			break;
		case R.id.voiceprint_menu_sec2:
			currentPage = switchId;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			menuId = R.id.voiceprint_menu_sec2;
			Logger.log(" 注册  1111: "+menuId);
			break;
		case R.id.voiceprint_menu_sec3:
			currentPage = switchId;
			menuId = R.id.voiceprint_menu_sec3;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			break;
		case R.id.voiceprint_menu_sec4:
			currentPage = switchId;
			menuId = R.id.voiceprint_menu_sec4;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			break;
		case R.id.voiceprint_menu_sec5:
			currentPage = switchId;
			menuId = R.id.voiceprint_menu_sec5;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			break;
		case R.id.voiceprint_menu_sec6:
			currentPage = switchId;
			menuId = R.id.voiceprint_menu_sec6;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			break;
		case R.id.content_sec1:
			currentPage = switchId;
			backgroundView.setBackgroundResource(R.drawable.ks_top_menu);
			menuId = R.id.voiceprint_menu_sec2;
			break;
		case R.id.content_sec2:
			currentPage = switchId;
			backgroundView.setBackgroundResource(R.drawable.ks_top_menu);
			menuId = R.id.voiceprint_menu_sec3;
			break;
		case R.id.content_sec3:
			currentPage = switchId;
			backgroundView.setBackgroundResource(R.drawable.ks_top_menu);
			menuId = R.id.voiceprint_menu_sec4;
			break;
		case R.id.content_sec4:
			currentPage = switchId;
			backgroundView.setBackgroundResource(R.drawable.ks_top_menu);
			menuId = R.id.voiceprint_menu_sec5;
			break;
		case R.id.content_sec5:
			currentPage = switchId;
			backgroundView.setBackgroundResource(R.drawable.ks_top_menu);
			menuId = R.id.voiceprint_menu_sec6;
			break;
		case R.id.backIcon:
			if (currentMenuView != null) {
				// Leaving section 2 while no registration is running first asks for confirmation
				// through RegisterCloseDialog. Any other case goes straight back.
				if ((currentMenuView.getId() == R.id.voiceprint_menu_sec2) && (!VoiceRegisterFragment.registering)) {
					VoiceRegisterFragment controller = (VoiceRegisterFragment) menuManager
							.getItem(R.id.voiceprint_menu_sec2).fragment;
					new RegisterCloseDialog(this, this, getString(R.string.dlg_title), 
							getString(R.string.sfy_back_register_key), controller);
				} else {
					goBack();
				}
			} else {
				goBack();
			}
			// The back icon and share button return here, so neither calls switchMenu.
			return;
		case R.id.jalsavel_share:
			shareApp();
			return;
		default:
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			break;
		}
		
		Logger.log(" 注册 2222222: " + menuId);
		// 切换左侧主菜单
		switchMenu(menuId);
	}

	// Builds the share text from a string resource, AppConfig and a fixed URL, then shows the
	// share panel over the window's decor view. Any error is only logged.
	private void shareApp() {
		try {
			Logger.log("系统设置===分享好友");
			final String shareTitle = getString(R.string.msg_share_title);
			final String shareContent = AppConfig.getInstance().getShareContent();
			final String shareUrl = "http://www.homepage.example/";
			ShareContent shareContentObj = new ShareContent(shareTitle, shareContent,
					shareUrl);

			SocialShare mShare = SocialShare.getInstance(this, AppConfig.getInstance().getBaiduShareKey());
			mShare.show(this.getWindow().getDecorView(), shareContentObj,
					UIWidgetStyle.DEFAULT, new ShareListener(this));
		} catch (Throwable e) {
			Logger.log("分享好友", e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log("==================onResume=========");
		MobclickAgent.onResume(this);
		
		if (isMyLock) {
			// The resolvePackPath() call inside this log message is what fills dataPath before the
			// next line reads it. Taking it out of the message would leave dataPath unset on the
			// first resume.
			Logger.log("  软件保护 "+"packPath: " + resolvePackPath() + "  KSMainActivity.isMyLock " + isMyLock);
			// The lock screen opens only when VoiceEngine reports a voiceprint stored under
			// dataPath.
			if(VoiceEngine.hasVoiceprint(dataPath)){
				isLockShown = true;
				lockIntent = new Intent(this, KSLockActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lockIntent.putExtra("packName", resolvePackPath());
				startActivity(lockIntent);
			}
			// Cleared in both branches, so a later onResume with no onPause between them does not
			// reopen the lock.
			isMyLock = false;
		}
	}

	// From any content page, goes back to the first menu section and the main background. On the
	// first section or any other page, it toggles the sliding menu instead.
	final void goBack() {
		Logger.log(" 判断返回到那个界面1111: "+ R.id.voiceprint_menu_sec1);

		switch (currentPage) {
		case R.id.voiceprint_menu_sec1:
			Logger.log(" 判断返回到那个界面2222: "+ R.id.voiceprint_menu_sec1);
			// 显示侧滑菜单界面
			toggle();
			break;
		case R.id.content_sec1:
			currentPage = R.id.voiceprint_menu_sec1;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			switchMenu(R.id.voiceprint_menu_sec1);
			break;
		case R.id.content_sec2:
			currentPage = R.id.voiceprint_menu_sec1;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			switchMenu(R.id.voiceprint_menu_sec1);
			break;
		case R.id.content_sec3:
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			currentPage = R.id.voiceprint_menu_sec1;
			switchMenu(R.id.voiceprint_menu_sec1);
			break;
		case R.id.content_sec4:
			currentPage = R.id.voiceprint_menu_sec1;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			switchMenu(R.id.voiceprint_menu_sec1);
			break;
		case R.id.content_sec5:
			currentPage = R.id.voiceprint_menu_sec1;
			backgroundView.setBackgroundResource(R.drawable.ks_main_bg);
			switchMenu(R.id.voiceprint_menu_sec1);
			break;
		default:
			Logger.log(" 判断返回到那个界面33333: "+ R.id.voiceprint_menu_sec1);
			toggle();
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isBackKey = false;
		// Keys other than back, and back while either sliding menu is open, go to the superclass
		// unchanged.
		if (getSlidingMenu().isMenuShowing()
				|| getSlidingMenu().isSecondaryMenuShowing()
				|| (keyCode != KeyEvent.KEYCODE_BACK)) {
			isBackKey = super.onKeyUp(keyCode, event);
		} else {
			Logger.log(" 判断返回到那个界面onKeyUp: " + currentPage);
			switch (currentPage) {
			case R.id.content_sec1:
				// This checks only that some menu item is highlighted, not which one. If a
				// registration is running, it goes straight back instead of showing
				// RegisterBackDialog.
				if ((currentMenuView != null) && (!VoiceRegisterFragment.registering)) {
					VoiceRegisterFragment controller = (VoiceRegisterFragment) menuManager
							.getItem(R.id.voiceprint_menu_sec2).fragment;
					new RegisterBackDialog(this, this, getString(R.string.dlg_title), 
							getString(R.string.sfy_back_register_key), controller);
				} else {
					goBack();
				}
				isBackKey = true;
				break;
			case R.id.content_sec2:
			case R.id.content_sec3:
			case R.id.content_sec4:
			case R.id.content_sec5:
				goBack();
				isBackKey = true;
				break;
			default:
				// For example, a first press at 10000 ms shows the toast and stores 10000. A
				// second press at 11500 ms (1500 ≤ 2000) exits, while one at 12500 ms shows the
				// toast again and stores 12500.
				long curTime = System.currentTimeMillis();
				boolean isActive = ((KSApplication) this.getApplication()).isAppActive();
				// 2秒内再次按返回键才退出
				if ((curTime - lastBackTime <= 2000) || isActive) {
					// When the application reports itself active, the process is kept, the pending
					// press is forgotten and the key goes to the superclass.
					if (!isActive) {
						// Caches and config are reset before the activity finishes and the process
						// is killed. System.exit only runs if killProcess returns.
						StringUtils.clearCache();
						AppConfig.getInstance().reset();
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(10);
					} else {
						lastBackTime = 0;
					}
					isBackKey = super.onKeyUp(keyCode, event);
				} else {
					Toaster.showBottomToastSafely(this,
							getString(R.string.exit_app));
					lastBackTime = curTime;
					isBackKey = true;
				}

				break;
			}
		}
		return isBackKey;
	}

	// These views and the dialog are looked up or built on first use in settingClick and then
	// reused.
	private TextView timeLimitView;
	private RadioListDialog timeLimitDialog;
	private CheckBox soundCheckBox;
	private CheckBox screenCheckBox;
	private CheckBox uninstallCheckBox;

	// Handles the settings rows. Most open another activity through DisplayUtil, while the toggles
	// save their state through SettingsStore.
	public void settingClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.jalsavel_update_layout:
			boolean hasPermission = DisplayUtil.hasPermission(this);
			if (!hasPermission) {
				Toaster.showAlertToast(this);
			} else {
				// A check from this row always reaches the server and says when there is nothing
				// newer. Automatic checks made after it are skipped.
				isNoUpdate = false;
				checkUpdate(true);
				isNoUpdate = true;
			}
			break;
		case R.id.jalsavel_share_layout:
			Logger.log("系统设置===应用推荐");
			DisplayUtil.openActivity(this, null, KSRecommendActivity.class);
			break;
		case R.id.share_layout:
			Logger.log("系统设置===分享好友");
			shareApp();
			break;
		case R.id.jalsavel_advice_layout:
			Logger.log("系统设置===反馈意见");
			DisplayUtil.openPage(this, null, KSSuggestActivity.class);
			break;
		case R.id.jalsavel_new_layout:
			Logger.log("系统设置===新版特性");
			DisplayUtil.openActivity(this, null, KSNewFeatureActivity.class);
			break;
		case R.id.jalsavel_aboutus_layout:
			Logger.log("系统设置===关于我们");
			DisplayUtil.openActivity(this, null, KSAboutUsActivity.class);
			break;
		case R.id.jalsavel_homepage_layout:
			Map<String, String> keyValueMap = new HashMap<String, String>();
			keyValueMap.put("title", getString(R.string.welcome_text_homepage));
			keyValueMap.put("url", "http://www.homepage.example/");
			DisplayUtil.openActivity(this, keyValueMap, KSWebViewActivity.class);
			break;
		case R.id.sound_layout:
			if (soundCheckBox == null) {
				soundCheckBox = (CheckBox) this.findViewById(R.id.sound_enable);
			}
			// A tap on the row flips the box by hand and then falls through to the next case to
			// save it. A tap on the box itself has already toggled it and only needs saving.
			boolean soundChecked = !soundCheckBox.isChecked();
			soundCheckBox.setChecked(soundChecked);
		case R.id.sound_enable:
			if (soundCheckBox == null) {
				soundCheckBox = (CheckBox) this.findViewById(R.id.sound_enable);
			}
			SettingsStore.putBoolean(this, "sound",
					soundCheckBox.isChecked());
			break;
		case R.id.screen_layout:
			if (screenCheckBox == null) {
				screenCheckBox = (CheckBox) this
						.findViewById(R.id.screen_enable);
			}
			// Same fall-through pattern as the sound row, saved under the key "bscreen".
			boolean screenChecked = !screenCheckBox.isChecked();
			screenCheckBox.setChecked(screenChecked);
		case R.id.screen_enable:
			if (screenCheckBox == null) {
				screenCheckBox = (CheckBox) this
						.findViewById(R.id.screen_enable);
			}
			SettingsStore.putBoolean(this,
					"bscreen",
					screenCheckBox.isChecked());
			break;
		case R.id.uninstall_layout:
		case R.id.uninstall_enable:
			if (uninstallCheckBox == null) {
				uninstallCheckBox = (CheckBox) this
						.findViewById(R.id.uninstall_enable);
			}
			// If this app is already an active device admin, it is removed and the box cleared.
			// Otherwise the system add-admin screen opens with request code 100, and the box is
			// not changed here.
			ComponentName componentName = new ComponentName(this,
					KSDeviceAdminReceiver.class);
			DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			boolean isAdminActive = dpm.isAdminActive(componentName);
			Logger.log("系统设置===防止卸载 isAdminActive:" + isAdminActive);
			if (isAdminActive) {
				dpm.removeActiveAdmin(componentName);
				uninstallCheckBox.setChecked(false);
			} else {
				Intent intent = new Intent(
						DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
						componentName);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.tlimit_layout:
		case R.id.tlimit_value_text:
			Logger.log("系统设置===时间限制");
			if (timeLimitView == null) {
				timeLimitView = (TextView) this
						.findViewById(R.id.tlimit_value_text);
			}
			// The dialog and its list are built only on the first tap; later taps reshow the same
			// instance.
			if (timeLimitDialog == null) {
				String targetKey = "tlimit";
				// The stored value is a string of seconds, or "onTime" for no limit; a missing or
				// empty value counts as "60", one minute.
				String curTLimit = SettingsStore.getString(this, targetKey, "60");
				if (StringUtils.isEmpty(curTLimit)) {
					curTLimit = "60";
				}

				List<Map<String, String>> mdata = new ArrayList<Map<String, String>>();
				Map<String, String> tItem = null;
				// Points to the option whose value equals the stored one. If the stored value
				// matches none of the seven, it stays null and no option is preselected.
				Map<String, String> lastItem = null;
				tItem = new HashMap<String, String>();
				tItem.put("text", getString(R.string.tl_not_limited));
				tItem.put("value", "onTime");
				mdata.add(tItem);
				if (curTLimit.equals("onTime")) {
					lastItem = tItem;
				}

				tItem = new HashMap<String, String>();
				// Each label is formatted from a unit string and a count, and its value holds the
				// same span in seconds: 30 s is "30", 5 min is "300" and 1 h is "3600".
				tItem.put("text", StringUtils.format(
						getString(R.string.tl_unit_second),
						StringUtils.toStr(30)));
				tItem.put("value", "30");
				mdata.add(tItem);
				if (curTLimit.equals("30")) {
					lastItem = tItem;
				}

				tItem = new HashMap<String, String>();
				tItem.put("text", StringUtils.format(
						getString(R.string.tl_unit_minite),
						StringUtils.toStr(1)));
				tItem.put("value", "60");
				mdata.add(tItem);
				if (curTLimit.equals("60")) {
					lastItem = tItem;
				}

				tItem = new HashMap<String, String>();
				tItem.put("text", StringUtils.format(
						getString(R.string.tl_unit_minite),
						StringUtils.toStr(5)));
				tItem.put("value", "300");
				mdata.add(tItem);
				if (curTLimit.equals("300")) {
					lastItem = tItem;
				}

				tItem = new HashMap<String, String>();
				tItem.put("text", StringUtils.format(
						getString(R.string.tl_unit_minite),
						StringUtils.toStr(15)));
				tItem.put("value", "900");
				mdata.add(tItem);
				if (curTLimit.equals("900")) {
					lastItem = tItem;
				}

				tItem = new HashMap<String, String>();
				tItem.put("text", StringUtils.format(
						getString(R.string.tl_unit_minite),
						StringUtils.toStr(30)));
				tItem.put("value", "1800");
				mdata.add(tItem);
				if (curTLimit.equals("1800")) {
					lastItem = tItem;
				}

				tItem = new HashMap<String, String>();
				tItem.put("text", StringUtils.format(
						getString(R.string.tl_unit_hour),
						StringUtils.toStr(1)));
				tItem.put("value", "3600");
				mdata.add(tItem);
				if (curTLimit.equals("3600")) {
					lastItem = tItem;
				}

				// 显示时间限制的单选项listview弹出框
				String title = getString(R.string.text_tlimit_desc);
				// The dialog is given the value view and the key "tlimit", which it uses when an
				// option is chosen.
				timeLimitDialog = new TimeLimitDialog(this, this,
						timeLimitView, this, targetKey);
				timeLimitDialog.setTitleText(title);
				timeLimitDialog.bindItems(mdata);
				timeLimitDialog.setSelectedItem(lastItem);
				timeLimitDialog.showRefreshed();
			} else {
				timeLimitDialog.showRefreshed();
			}
			break;
		default:
			break;
		}

	}

	// Posts the version string and type "voice" to the update endpoint, and UpdateCheckHandler
	// handles the reply. showToast goes to the handler unchanged.
	final void checkUpdate(final boolean showToast) {
		Logger.log(" 检查更新  isNoUpadte 11111:  "+ isNoUpdate);
		// While isNoUpdate is true no request is sent; only the settings row clears it first.
		if (!isNoUpdate) {
			Logger.log(" 检查更新  isNoUpadte 2222:  "+ isNoUpdate);
			RequestParams params = new RequestParams();
			params.put("v", getString(R.string.sett_version));
			params.put("t", "voice");
			ApiClient.post("/app/voice/checkupdateversion.htm", params,
					new UpdateCheckHandler(this, showToast));
		}
	}

	// Returns JSON holding the raw Wi-Fi MAC under "mac", plus a "device_id" chosen in order: IMEI
	// when there is one, else that MAC, else ANDROID_ID. For example, with no IMEI and an empty
	// MAC, ANDROID_ID is used. Any exception gives null.
	private static String buildDeviceInfo(Context context) {
		String deviceInfo = null;
		try {
			JSONObject jsonObj = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 唯一的设备ID：GSM手机的 IMEI 和 CDMA手机的 MEID.
			String imeiStr = tm.getDeviceId();
			// Wifi
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			String macAddr = info.getMacAddress();
			// "mac" is written before macAddr is reused for the device id, so it always holds the
			// Wi-Fi value.
			jsonObj.put("mac", macAddr);
			if (!TextUtils.isEmpty(imeiStr)) {
				macAddr = imeiStr;
			}
			if (TextUtils.isEmpty(macAddr)) {
				macAddr = Settings.Secure.getString(
						context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			jsonObj.put("device_id", macAddr);
			deviceInfo = jsonObj.toString();
		} catch (Exception e) {
		}
		return deviceInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("=============MainActivity===onCreate========");
		super.onCreate(savedInstanceState);
		// 调整音量控制到多媒体类型
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityManager2.getInstance().register(this);
		((KSApplication)this.getApplication()).registerActivity(this);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Menu items are loaded before the layout is set, since switchMenu later takes fragments
		// and titles from menuManager.
		menuManager = MenuManager.create(this);
		menuManager.load();
		setContentView(R.layout.voiceprint_content_frame);
		titleView = (TextView) this.findViewById(R.id.navigation_title);
		backgroundView = (ImageView) this.findViewById(R.id.backIcon);
		// 设置主界面的左侧
		SlidingMenu slideMenu = getSlidingMenu();
		this.setBehindContentView(R.layout.medianavigation_menu_frame);
		slideMenu.setSlidingEnabled(true);
		slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slideMenu.setShadowWidthRes(R.dimen.shadow_width);
		slideMenu.setShadowDrawable(R.drawable.ks_leftview_shadow);
		slideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// A scroll scale of 0 keeps the menu behind the content still while the content slides
		// over it.
		slideMenu.setBehindScrollScale(0.0f);
		slideMenu.setFadeDegree(0.25f);
		final FragmentManager fManager = this.getSupportFragmentManager();
		// Posted to the sliding menu so MenuInitTask runs on the UI thread after the current setup
		// has finished.
		slideMenu.post(new MenuInitTask(this, fManager));
		// Set here so that the first onResume after creation also checks whether the lock screen
		// should open.
		isMyLock = true;
		// 延迟5秒钟，进行相应初始化
		Handler handler = new Handler();
		// DelayedInitTask runs 5000 ms after creation, on this thread's handler.
		handler.postDelayed(new DelayedInitTask(this), 5000);

		// init audio
		SoundPlayer.getInstance().init(this);
		MobclickAgent.updateOnlineConfig(this);
		
		// 统计安装量
		boolean isInstalled = SettingsStore.getBoolean(this, "isInstalled");
		Logger.log("计算安装量  isInstalled: " + isInstalled);
		// InstallCountTask starts on each launch while the stored "isInstalled" flag is false.
		if (!isInstalled) {
			new InstallCountTask(this).execute();
		}
		
		try {
			final boolean hasPermission = DisplayUtil.hasPermission(this);
			final boolean otherExist = VoiceEngine.isEnabled(this);
			// The permission dialog appears only when neither the permission nor
			// VoiceEngine.isEnabled is present. Errors in the check are logged and startup
			// continues.
			if (!hasPermission && !otherExist) {
				String msg = getString(R.string.ks_ih_permission_request);
				String savePath = getString(R.string.ks_sdcard_path);
				String downloadUrl = getString(R.string.ks_download_url);
				new PermissionDialog(this, this, msg, savePath, downloadUrl, getString(R.string.dlg_ok));
			}
		} catch (Throwable e) {
			Logger.log("没有授权", e);
		}
		// The device info is built only to be logged.
		String deviceInfo = buildDeviceInfo(this);
		Logger.log("设备识别信息  deviceInfo: " + deviceInfo);
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log("==================onPause=========");
		MobclickAgent.onPause(this);

		// Raised on every pause, so the next onResume runs the lock check again.
		isMyLock = true;
	}
}
