/*
 * Shows a full-screen lock page with a clock, five digit buttons and a microphone button, and
 * unlocks on either a typed password or a voice engine verification. onCreate loads the stored
 * password and theme background, builds a one-page pager, starts a one-second clock task and
 * places digits on the buttons. The engine's listener callbacks drive the recording UI and call
 * onUnlockSuccess on a match. With a "packName" extra the page guards that app: it uses its own
 * content view, listens for system-dialog close broadcasts, stores a per-package success time and
 * flag, and on back kills that package and goes home; without the extra it is shown through the
 * ScreenLockManager window.
 */
package jalsavel.voiceprint.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import jalsavel.voiceprint.KSMainActivity;
import jalsavel.voiceprint.MessageHandler;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.config.AppConfig;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.SoundPlayer;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.customui.ScreenLockManager;
import com.kuaishangtong.Engine.VoiceEngine;
import com.kuaishangtong.Engine.VoiceEngineListener;

/**
 * Receives the engine's recording, training and verification callbacks as its listener; the view
 * fields are found in onCreate, so none of the UI methods may run before it.
 */
@SuppressLint("NewApi")
public class KSLockActivity extends Activity implements VoiceEngineListener{

	/**
	 * Static, so the decoded theme bitmap outlives one instance; onCreate recycles the previous
	 * one before decoding a new file, so this field holds at most one image.
	 */
	private static Bitmap backgroundBitmap;
	ViewPager viewPager;
	TextView timeText;
	TextView dateText;
	TextView weekText;
	ImageView micView;
	TextView tipText;
	ImageView levelView,waveView; 
	/**
	 * Set when startVoiceRegistration starts an engine task and cleared through
	 * resetRecordingFlag; it stops a second tap from starting a second task.
	 */
	boolean recording;   //录音状态

	private Button digitButton1,digitButton2,digitButton3,digitButton4,digitButton5; //显示密码的视图

	/**
	 * Digits typed so far; handleDigitInput checks it once it reaches four characters and empties
	 * it after a wrong entry.
	 */
	private StringBuilder pwdInput;  //输入的密码
	/**
	 * Read from "voicepwd" with "0000" as the default; its digits decide which digits appear on
	 * the buttons.
	 */
	private String password;  //要显示的密码

	private View backgroundView;

	private VoiceEngine engine = null;
	
	/**
	 * Empty or null means a plain screen lock rather than an app-guard launch, and onCreate,
	 * finish, onKeyDown and onUnlockSuccess all branch on that.
	 */
	private String targetPackage;  //屏蔽的程序包
	private ActivityManager activityManager;

	private TimerTask clockTask;  
	
	private MessageHandler voiceHandler; //系统消息处理器
	
	Handler handler = new Handler(new LockHandlerCallback(this));

	private BroadcastReceiver packageReceiver = new SystemDialogReceiver(this); 
	private Animation spinAnimation; //小人动画

	/**
	 * 步长动画   0.2
	 * @param step
	 * @param duration
	 * @return
	 */
	static AnimationSet createLevelAnimation(int step, int duration) {
		float sx, sy, px = 0.5F, py = 0.5F;
		// Steps 1 to 9 start the scale at 1.0 + 0.2 × step, and any other value starts at 1; for
		// example, step 3 starts at 1.6.
		switch (step) {
		case 1:
			sx = 1.2F;   //向上放大   0.2  递增
			sy = 1.2F;
			break;
		case 2:
			sx = 1.4F;
			sy = 1.4F;
			break;
		case 3:
			sx = 1.6F;
			sy = 1.6F;
			break;
		case 4:
			sx = 1.8F;
			sy = 1.8F;
			break;
		case 5:
			sx = 2.0F;
			sy = 2.0F;
			break;
		case 6:
			sx = 2.2F;
			sy = 2.2F;
			break;
		case 7:
			sx = 2.4F;
			sy = 2.4F;
			break;
		case 8:
			sx = 2.6F;
			sy = 2.6F;
			break;
		case 9:
			sx = 2.8F;
			sy = 2.8F;
			break;
		default:
			sx = 1;
			sy = 1;
			break;
		}
		
		AnimationSet set = new AnimationSet(true);
		// Each animation grows by another 0.2 around the view's centre, so step 3 scales from 1.6
		// to 1.8 over the given duration.
		ScaleAnimation scale = new ScaleAnimation(sx, sx + 0.2F, sy,   //0.2
				sy + 0.2F, Animation.RELATIVE_TO_SELF, px,
				Animation.RELATIVE_TO_SELF, py);
		scale.setDuration(duration);
		set.addAnimation(scale);
		return set;
	}

	/**
	 * 处理button的单击事件
	 * @param view
	 */
	private void handleDigitInput(View view) {
		tipText.setText("");
		if (view instanceof TextView) {
			//超出密码长度，重新开始
			if (pwdInput.length() > 4) {
				tipText.setText(getString(R.string.unlock_error));
				pwdInput.setLength(0);
			}else{
				String pwd = StringUtils.toDigitString(((TextView)view).getText()); //输入结果
				pwdInput.append(pwd); //加入到最终输出结果中
				int length = pwdInput.length(); //记录输入次数  达到4次就判断正确性
				Logger.log(" 设置选择的密码 length:  " + length);
				// Compared as soon as four digits are in; with the default "0000", tapping the 0
				// button four times unlocks, while any other fourth digit shows the error and
				// restarts.
				if (length >= 4) {
					String input = pwdInput.toString(); //得到输入的密码
					Logger.log(" 设置选择的密码 pwd:  ****  :password: ****");
					//密码正确就开屏
					if (input != null && input.equals(password)) {
						onUnlockSuccess();  //正确就解锁

					}else{
						tipText.setText(getString(R.string.unlock_error));
						Logger.log("  密码错误!");
						pwdInput.setLength(0);  // 清空密码，重新开始
						//密码错误就隐藏所有按钮
						setButtonsVisibility(View.GONE);
						(new WrongPasswordTask(this)).execute(); //异步执行隐藏动作
					}
				}
			}
		}
	}

	/**
	 * 刷新时间、日期和星期
	 */
	static void updateClock(KSLockActivity activity) {
		// Static and given the activity, so code that holds only the activity can refresh the
		// three views; any error is logged and the old text is kept.
		try {
			String time = StringUtils.formatNow("HH:mm");
			String date = StringUtils.formatNow("MM月dd日");
			String week = "星期";
			// Values 1 to 7 map Sunday to Saturday; any other value leaves the bare prefix.
			switch (StringUtils.getDayOfWeek()) {
			case 1:
				week = "星期日";
				break;
			case 2:
				week = "星期一";
				break;
			case 3:
				week = "星期二";
				break;
			case 4:
				week = "星期三";
				break;
			case 5:
				week = "星期四";
				break;
			case 6:
				week = "星期五";
				break;
			case 7:
				week = "星期六";
				break;
			default:
				break;
			}
			activity.timeText.setText(time);
			activity.dateText.setText(date);
			activity.weekText.setText(week);
		} catch (Exception e) {
			Logger.log("解锁界面-时间设置错误", e);
		}
	}

	static AnimationSet createDefaultAnimation() {
		// Step 1 over one second, so the view scales from 1.2 to 1.4.
		return createLevelAnimation(1, 1000);
	}

	final void setButtonsVisibility(int visible) {
		digitButton1.setVisibility(visible); //可见，隐藏，占位
		digitButton2.setVisibility(visible); 
		digitButton3.setVisibility(visible); 
		digitButton4.setVisibility(visible);
		digitButton5.setVisibility(visible);
	}

	//获得语音识别引擎
	final VoiceEngine getEngine(){
		// Built once and reused: init and prepare run before the engine starts on its own thread,
		// and onDestroy releases it.
		if(engine == null){
			engine = new VoiceEngine(this, this);
			engine.setMode(1); //设置引擎模式
			engine.init(); //初始化引擎
			engine.prepare();
			(new Thread(engine)).start();
		}
		return engine;
	}

	/**
	 * 设置密码按钮上的数字
	 */
	private void shuffleDigitButtons() {
		// Fills the five buttons with each distinct password digit plus random digits that are not
		// in it, then shuffles their order.
		List<String> all = new ArrayList<String>();
		try {
			for (int i = 0; i <= 9; i++)	all.add("" + i); //总的值
			Logger.log("  设置密码文字视图  password: ****");
			
			// A set, so a repeated digit gets only one button; for example, "1123" gives {1,2,3},
			// and two random other digits are added.
			Set<String> digits = new HashSet<String>();
			for (int i = 0; i < password.length(); i++) { //密码中所有出现过的数字
				String string = String.valueOf(password.charAt(i));
				digits.add(string);
				// Removing used digits from the pool keeps the random fillers distinct from the
				// password digits.
				all.remove(string);
			}

			int count = 5 - digits.size();
			for (int i = 0; i < count; i++) {      //用密码中没有的数字随机补足5个
				// Each pick also removes that digit from the pool, so no filler appears twice.
				String random = all.remove((int)(Math.random() * all.size()));
				digits.add(random);
			}
			
			List<String> list = new ArrayList<String>();
			for (String string : digits) {
				list.add(string);
			}
			
			Logger.log("  设置密码文字视图  digits: " + list );
			Collections.shuffle(list); // 打乱顺序
			
			digitButton1.setText(list.get(0));
			digitButton2.setText(list.get(1));
			digitButton3.setText(list.get(2));
			digitButton4.setText(list.get(3));
			digitButton5.setText(list.get(4));
			
		} catch (Exception e) {
			Logger.log("解锁界面-密码设置错误", e);
		}

	}


	/**
	 * 解锁成功，开屏 finish
	 */
	private void onUnlockSuccess() {

		Logger.log(" 本次解锁成功，添加成功标识  1111" + " packName: " + targetPackage );
		try {
			// Only an app-guard launch writes "<package>_time" and "<package>_flag", which record
			// when and that this package was unlocked.
			if (StringUtils.isNotEmpty(targetPackage)) {
				StringBuilder time = new StringBuilder(targetPackage).append("_time"); //密码验证通过的时间
				StringBuilder flag = new StringBuilder(targetPackage).append("_flag"); // 成功的标示
				Logger.log(" 本次解锁成功，添加成功标识 2222" + " packName: " + targetPackage + "  :"+StringUtils.currentTime());
				SettingsStore.putString(this, time.toString(), StringUtils.currentTime());
				SettingsStore.putBoolean(this, flag.toString(), true);
			}
			try {
				KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("MainActivity");
				// If the keyguard cannot be disabled, the failure is logged and the unlock still
				// goes on.
				keyguardLock.disableKeyguard(); //去除系统锁屏
			} catch (Throwable e) {
				Logger.log("去除系统锁屏", e);
			}
			if(viewPager != null){
				// FinishUnlockTask goes on the pager's queue, so it runs after this method
				// returns; it is skipped once the pager has been cleared.
				viewPager.post(new FinishUnlockTask(this));
			}
		} catch (Throwable e) {
			Logger.log("验证成功", e);
		}
		// Outside both try blocks, so the page closes even if a step above threw.
		finish(); //activity结束开屏
		// The main activity's flags are cleared only when a switch was in progress.
		if(KSMainActivity.isSwitching){
			KSMainActivity.isSwitching = false;
			KSMainActivity.isNoUpdate = false;
		}
	}

	static void showButtons(KSLockActivity activity) {
		activity.setButtonsVisibility(View.VISIBLE);
	}
	
	/**
	 * 返回home
	 */
	final void returnToHome() {
		// The clock is stopped first so it does not refresh views that are being removed.
		if(clockTask != null){
			clockTask.cancel();
			clockTask = null;
		}
        //销毁界面
		//返回主页
		viewPager.removeAllViews();
		// Cleared so that later steps guarded by a null check, such as the post in
		// onUnlockSuccess, are skipped.
		viewPager = null;
		// Older platforms offer only restartPackage; newer ones use killBackgroundProcesses on the
		// guarded package.
		if(DisplayUtil.sdkVersion <= Build.VERSION_CODES.ECLAIR_MR1){
			activityManager.restartPackage(targetPackage); //杀掉对应程序包
		}else{
			//更进一步杀掉后台进程
			activityManager.killBackgroundProcesses(targetPackage);
		}
		//释放锁屏窗口
		ScreenLockManager.getInstance(this).release();
		// Opens the home screen as a new task, then closes this page.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);  //指向android.intent.category.HOME
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //新的activity
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //顶端
		startActivity(intent);
		finish();
	}

	
	/**
	 * Works as a toggle when the engine is ready: a call while recording stops it, and otherwise
	 * engine task 0 starts with the stored "voicesuName"; a not-ready engine only resets the UI.
	 */
	final void startVoiceRegistration() {
		try {
			Logger.log(" 开始注册声纹 ============:  ");
			getEngine();
			levelView.setVisibility(View.VISIBLE); //可视化录音
			waveView.setVisibility(View.VISIBLE);
			waveView.startAnimation(spinAnimation);  //播放小人
			// The shared handler is given this activity before recording starts, so the volume
			// messages sent from onRecordVolume have a target.
			voiceHandler.init(this);
			//录音开始声音
			if (getEngine().isReady()){ //识别器的状态
				if(getEngine().isRecording() && recording){ //正在录音
					resetRecordingUi();  //停止录音
				}else if (!recording) {
					// Set before startTask, so a repeated call cannot start a second recording.
					recording = true;
					SoundPlayer.getInstance().playVoiceprint("recordbegin", false);
					String voicesuName = SettingsStore.getString(this, "voicesuName", getString(R.string.voice_default_suname));
					engine.startTask(0, voicesuName);
				}
			}else{
				resetRecordingUi();
			}
		} catch (Throwable e) {
			Logger.log("开始注册声纹", e);
		}
	}

	static void clearViewPager(KSLockActivity activity) {
		activity.viewPager = null;
	}
	
	final void resetRecordingUi() {
		// Recording is stopped only when both this page and the engine report it as on; the level,
		// wave and background views are then restored through posted tasks.
		if (recording && engine != null && engine.isRecording())
			engine.stopRecording();
		levelView.post(new ResetVoiceTask(this));
		waveView.post(new ResetWaveTask(this));  //音频喇叭标志
		tipText.post(new ResetBackgroundRunnable(this));  //叉号
	}
	
	private void hideVoiceLevel() {
		levelView.post(new HideLevelRunnable(this));
	}

	static void resetRecordingFlag(KSLockActivity activity) {
		// Static, so code holding only the activity can clear the flag and let the next tap start
		// a new recording.
		activity.recording = false;
	}
	
	
	@Override
	public final void onRecordStart() {
		Logger.log("开始录音..................................");
		// Posted to the mic view's queue rather than set directly.
		micView.post(new SetBackgroundRunnable(this)); //改变按钮背景
	}

	@Override
	public final void onRecordVolume(int volume) {
		Logger.log(" 解锁 录音音量 1111:" + volume);
		// Volume is bucketed per 1500, so 4500 gives step 3 and anything under 1500 gives 0.
		int step = volume / 1500;
		Logger.log("解锁 录音音量 22222:" + step);
		voiceHandler.sendMessage(voiceHandler.obtainMessage(202, step));  //发送消息，动态改变音量
	}

	@Override
	public final void onRecordEnd(boolean success) {
		Logger.log("结束录音...................");
		// On failure the level is hidden, a tip is posted and DelayedHideTask runs one second
		// later; on success the end sound plays and the UI resets.
		if (!success) { //录音异常
			hideVoiceLevel();
			tipText.post(new ShowTipTextRunnable(this));
			voiceHandler.postDelayed(new DelayedHideTask(this), 1000L);
		} else {
			SoundPlayer.getInstance().playVoiceprintAsync("recordend");
			resetRecordingUi();
		}
	}

	@Override
	public final void onTrainStart() {
		Logger.log("开始训练...................");

	}

	@Override
	public final void onTrainStep(int step) {
		Logger.log("训练步骤到第 " + step + " 次了");
	}

	@Override
	public final void onTrainEnd(int error) {
		Logger.log("结束训练...................");
		// Only error code 24 is logged as a successful training, and no other action follows
		// either way.
		if (error == 24) {
			Logger.log("训练成功...................");
		}
	}

	@Override
	public final void onVerifyStart() {
		Logger.log("声纹验证开始...");
	}

	@Override
	public final void onVerifyResult(int result) { //声纹验证的结果
		// Result 7 is the only success code: it unlocks and plays the success sound, while any
		// other result hides the level and posts DelayedRecordTask.
		if (result == 7) {
			Logger.log("验证成功...................");
			onUnlockSuccess();
			SoundPlayer.getInstance().playVoiceprintAsync("registersuccess");
		}else{
			Logger.log("验证失败...................");
			hideVoiceLevel();
			tipText.post(new DelayedRecordTask(this));
		}
		// Runs half a second after either outcome.
		voiceHandler.postDelayed(new ShowRegisterHintRunnable(this), 500L);
	}

	@Override
	public final void onRecordError() {
		Logger.log("录音异常...................");
		hideVoiceLevel();
		tipText.post(new DelayedErrorTask(this));
		// A recording error hides the level, posts DelayedErrorTask and half a second later
		// ShowUnlockHintRunnable.
		voiceHandler.postDelayed(new ShowUnlockHintRunnable(this), 500L);
	}


	// 按钮单击事件
	public void clickHandler(View view) {
		Logger.log("clickHandler 界面单击事件 view: " + view);
		// Bound from the layout; only the five digit buttons are handled, and other ids are
		// ignored.
		switch (view.getId()) {
		case R.id.textView1:
			Logger.log("====button1");
			handleDigitInput(view);
			break;
		case R.id.textView2:
			Logger.log("====button2");
			handleDigitInput(view);
			break;
		case R.id.textView3:
			Logger.log("====button3");
			handleDigitInput(view);
			break;
		case R.id.textView4:
			Logger.log("====button4");
			handleDigitInput(view);
			break;
		case R.id.textView5:
			Logger.log("====button5");
			handleDigitInput(view);
			break;
		default:
			break;
		}
	}


	@Override
	public void finish() {
		// The receiver is unregistered under the same package check that registered it in
		// onCreate; exceptions are ignored so that super.finish always runs.
		try{
			if(clockTask != null){
				clockTask.cancel();
				clockTask = null;
			}
			if (StringUtils.isNotEmpty(targetPackage))	unregisterReceiver(packageReceiver);
		}catch(Exception e){}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		//停止录音并结束引擎线程
		if (engine != null) {
			// Releases the engine that getEngine created lazily.
			engine.release();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before a content view is set below.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏,程序的名字
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏显示
		setVolumeControlStream(AudioManager.STREAM_MUSIC); //设置音量控制键控制的音量类型
		pwdInput = new StringBuilder();
		voiceHandler = MessageHandler.getInstance();

		getEngine();//初始化引擎

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除头状态栏
		// These flags let the page show above the system keyguard and dismiss it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); //窗口拥有者在keyguard顶部显示. 用于在keyguard之上展现窗口.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); //解除系统锁屏

		activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Decides the mode below: a guarded package or a plain lock.
		targetPackage = getIntent().getStringExtra("packName"); //程序包的类型
		
		if (StringUtils.isNotEmpty(targetPackage)) { //把捕获的程序包传递过来
			setContentView(R.layout.home_layout);
			viewPager = (ViewPager) findViewById(R.id.viPager);  //其他程序开启就先设置内容视图
			//注册接收系统消息的广播，主要是关闭系统的屏幕锁
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); // 关闭系统的视图
			// Registered only in this branch; finish unregisters it under the same check.
			registerReceiver(packageReceiver, filter);  //注册系统接收器
		}else{ //往上锁屏窗口上加东西
			// Without a package, the pager sits in a view handed to ScreenLockManager instead of
			// in this activity's own content.
			View windowView = View.inflate(this, R.layout.home_layout, null); //得到屏幕视图
			viewPager =  (ViewPager) windowView.findViewById(R.id.viPager);
			ScreenLockManager manager = ScreenLockManager.getInstance(this);
			manager.setContentView(windowView);
			manager.show();
		}

		List<View> pageViews = new ArrayList<View>();  //页面视图
		View pageOne = getLayoutInflater().inflate(R.layout.lock_layout, null);  //得到lock_layout项种的控件，按钮，文本框。。。。。
		micView = (ImageView)pageOne.findViewById(R.id.layoutMicView);
		backgroundView = pageOne.findViewById(R.id.unlock_background);
		tipText = (TextView) pageOne.findViewById(R.id.textViewTip);
		String curThemeBg = SettingsStore.getString(this, "themebg", ""); //取主题背影中的图片
		levelView = (ImageView) pageOne.findViewById(R.id.ivVoiceLevel);  //录音音量大小
		waveView = (ImageView) pageOne.findViewById(R.id.ivVoiceWave);   //小人可视
		spinAnimation = AnimationUtils.loadAnimation(this, R.anim.wave); //载入小人的动画
		
		password = SettingsStore.getString(this, "voicepwd", "0000"); // 密码
		Logger.log("  密码  password: ****");
		
		//设置主题背影   解析默认背影主题的图片
		if(StringUtils.isEmpty(curThemeBg) || "default".equals(curThemeBg)){
			backgroundView.setBackgroundResource(R.drawable.theme_background_0);
		}else{
			String bgRealPath = new StringBuilder().append(AppConfig.getBasePath()).append(curThemeBg).toString();
			if(new File(bgRealPath).exists()){
				try {
					// The previous instance's bitmap is recycled first, so the static field never
					// keeps two images alive.
					if(backgroundBitmap != null && !backgroundBitmap.isRecycled()) //回收图片
					{
						backgroundBitmap.recycle();
						backgroundBitmap = null;
						System.gc();
					}
				} catch (Exception e) {}
				backgroundBitmap = DisplayUtil.decodeBitmap(bgRealPath);
				if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
					BitmapDrawable bitmapDrawable = new BitmapDrawable(backgroundBitmap);
					backgroundView.setBackgroundDrawable(bitmapDrawable);
				}else{
					backgroundView.setBackgroundResource(R.drawable.theme_background_0);
				}
			}else{
				backgroundView.setBackgroundResource(R.drawable.theme_background_0);
			}
		}
		pageViews.add(pageOne);  //view0 视图
		// Only one page is added, so the pager shows just this lock page.
		viewPager.setAdapter(new LockPagerAdapter(this, pageViews)); //第0个

		timeText = (TextView)pageOne.findViewById(R.id.textTime);
		dateText = (TextView)pageOne.findViewById(R.id.textDate);
		weekText = (TextView)pageOne.findViewById(R.id.textWeek);

		digitButton1 = (Button)pageOne.findViewById(R.id.textView1);
		digitButton2 = (Button)pageOne.findViewById(R.id.textView2);
		digitButton3 = (Button)pageOne.findViewById(R.id.textView3);
		digitButton4 = (Button)pageOne.findViewById(R.id.textView4);
		digitButton5 = (Button)pageOne.findViewById(R.id.textView5);

		// ClockTask runs at once and then every second on the shared scheduler; finish and
		// returnToHome cancel it.
		if(clockTask == null){
			clockTask = new ClockTask(this);
			StringUtils.getScheduler().schedule(clockTask, 0, 1000); //延迟0秒，1秒循环
		}

		// Needs the password loaded and the buttons found above.
		shuffleDigitButtons();  //打乱密码

		LockTouchListener touchListener = new LockTouchListener(this);
		micView.setOnTouchListener(touchListener);  //按钮的单击逻辑

		//亮屏说密码
		if(SettingsStore.getBoolean(this, "bscreen")){
			try{
				micView.setBackgroundResource(R.drawable.keyboard_listening_button_bg);
				if (!getEngine().isReady()) {
					tipText.setText(getString(R.string.register_voice_hint));
				}
				if (getEngine().isRecording()) {
					resetRecordingUi();
				} else {
					tipText.setText("");
					startVoiceRegistration();
				}
			}catch(Exception e){
				Logger.log("亮屏立即说密码", e);
				resetRecordingUi(); //复原界面
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves only when guarding an app, after killing it and going home; on a plain lock
		// it is consumed so the lock stays.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //返回键
			if (StringUtils.isNotEmpty(targetPackage)) { //其他的程序包引起的开屏
				returnToHome(); //解锁，返回menu主页  finish返回
				return super.onKeyDown(keyCode, event);
			}else{ //点击其他程序，拒绝开屏
				return true; //设置服务开屏时，不允许返回锁屏界面的返回键
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the page always clears the main activity's switching flag.
		KSMainActivity.isSwitching = false;
	}


	public final void onRmsChanged(Object rmsdB) { //动态改变音量
		// Level 0 hides both indicators; any other level restarts the wave and scales the level
		// view for that step, for example level 2 from 1.4 to 1.6 over half a second.
		int level = StringUtils.toVolumeLevel(rmsdB);   //音量大小
		Logger.log("录音音量  onRmsChanged :" + level);
		if(level == 0) {
			levelView.setVisibility(View.GONE);
			waveView.setVisibility(View.GONE);
		}else{
			waveView.setVisibility(View.VISIBLE);  //小人动画
			waveView.startAnimation(spinAnimation);
			levelView.setVisibility(View.VISIBLE); //音频喇叭
			AnimationSet animation = createLevelAnimation(level, 500);  //产生动画
			levelView.setBackgroundResource(R.drawable.ks_keyboard_microphone_button_bg);
			levelView.startAnimation(animation);
			animation.startNow();
		}
	}
}
