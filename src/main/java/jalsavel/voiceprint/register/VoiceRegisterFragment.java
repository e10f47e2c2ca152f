/*
 * Runs the voiceprint registration page. onActivityCreated looks up every view, restores the last
 * registration message from SettingsStore, attaches one ButtonClickListener and one
 * MicTouchListener, and creates the engine when the device is supported. The engine runs on its
 * own thread and reports back through the VoiceEngineListener callbacks. Those callbacks change
 * the UI by posting task objects to views, and they send volume levels through the shared
 * MessageHandler. The listeners and tasks read and write this fragment's package-private fields
 * directly, so those fields are valid only after onActivityCreated.
 */
package jalsavel.voiceprint.register;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kuaishangtong.Engine.VoiceEngine;
import com.kuaishangtong.Engine.VoiceEngineListener;

import jalsavel.voiceprint.KSMainActivity;
import jalsavel.voiceprint.MessageHandler;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.SoundPlayer;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.customui.VolumeDialog;

/**
 * 注册声纹
 */
public final class VoiceRegisterFragment extends BaseSettingsFragment implements VoiceEngineListener {

    /**
     * Static, so it is shared by every instance. It is set true on page setup and on the confirm
     * click, and cleared by digit presses and mic presses.
     */
    public static boolean registering = false;

    /**
     * Created only by initEngine and released and nulled in onDetach, so it can be null before the
     * first setup or on an unsupported device.
     */
    VoiceEngine engine = null;

    View voiceNameBox;

    ImageView voiceNameIcon;

    TextView voiceNameText;

    TextView voiceTimeText;

    /**
     * The three step icons stay white discs until ShowTrainStepTask checks one per reported step.
     */
    ImageView step1Icon;

    ImageView step2Icon;

    ImageView step3Icon;

    ImageView micButton;

    TextView statusText;

    View introPanel;

    View passwordPanel;

    ScrollView scrollView;

    TextView hintText;

    View startButton;

    /**
     * Bound to the voice_register_ok view, which ButtonClickListener handles as the confirm click.
     * It is hidden at setup and revealed when the second entry matches.
     */
    View resultPanel;

    View resetButton;

    View deleteButton;

    TextView dialogTitle;

    /**
     * digit1 to digit4 each mirror one character of passwordBuffer; clearPassword blanks all four.
     */
    TextView digit1;

    TextView digit2;

    TextView digit3;

    TextView digit4;

    /**
     * The first complete code entry, held until the confirmation entry is compared with it. It is
     * reset to null after every comparison.
     */
    String firstPassword;

    /**
     * The code typed so far. It is created once in onActivityCreated, reset by clearPassword, and
     * accepts no more digits once it holds four or more characters.
     */
    StringBuilder passwordBuffer;

    /**
     * The shared MessageHandler instance. It receives volume levels as message 201 and holds the
     * recording dialog.
     */
    MessageHandler handler;

    /**
     * Set and cleared only by MicTouchListener; onRecordVolume forwards levels only while it is
     * true. stopRecording leaves it unchanged.
     */
    boolean recording;

    View successBadge;

    /**
     * Built by MicTouchListener on the first recording and reused. It is dismissed by
     * stopRecording and ShowTrainingStartTask.
     */
    VolumeDialog recordDialog;

    public VoiceRegisterFragment() {
        // 指定本页面的布局
        layoutId = R.layout.fragment_voice_register;
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDetach() {
        // 离开页面时停止录音并结束引擎线程，再次进入时 initEngine 重新创建
        if (engine != null) {
            // Only the engine is dropped; the dialog and view fields keep their values until the
            // next onActivityCreated.
            engine.release();
            engine = null;
        }
        super.onDetach();
    }

    /**
     * 结束录音
     */
    final void stopRecording() {

        // Both steps are null-guarded and any throwable is logged, so the engine callbacks and
        // ShowTrainStepTask can call this repeatedly.
        try {
            if (engine != null) {
                // 停止录音
                engine.stop();
            }

            // 结束录音
            if (recordDialog != null) {
                recordDialog.dismiss();
            }

        } catch (Throwable e) {
            Logger.log("结束录音", e);
        }
    }

    /**
     * 清空密码输入
     */
    final void clearPassword() {
        // Requires onActivityCreated to have run, because the digit views and the buffer are null
        // before then. firstPassword is not touched.
        digit1.setText("");
        digit2.setText("");
        digit3.setText("");
        digit4.setText("");
        passwordBuffer.setLength(0);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // 得到当前的视图
        View mainView = getView();

        // The flag is set true each time the page is set up, before any key or mic press can clear
        // it.
        registering = true;

        // hostActivity may already be set by the base class; only fill it from the host activity
        // when it is still null.
        if (hostActivity == null) {
            // 取得当前的页面
            hostActivity = getActivity();
        }

        // 创建一个StringBuilder
        if (passwordBuffer == null) {
            // 创建一个对象
            passwordBuffer = new StringBuilder();
        }

        // 信息面板
        introPanel = mainView.findViewById(R.id.voice_register_intro_panel);
        // 密码面板
        passwordPanel = mainView.findViewById(R.id.voice_register_password_panel);
        // scrollview
        scrollView = (ScrollView) mainView.findViewById(R.id.voice_register_scrollview);
        // 语音昵称盒子
        voiceNameBox = mainView.findViewById(R.id.voice_register_name_box);
        // Restores the editable look that ShowTrainStepTask greys out at step 1.
        voiceNameBox.setBackgroundResource(R.drawable.bg_order_tv);
        // 语音昵称
        voiceNameText = (TextView) mainView.findViewById(R.id.text_voice_register_voice_name);
        // 得到已经设置的语音名称
        String oldName = SettingsStore.getString(hostActivity, "voicename", getString(R.string.x_default_voicename));
        // 设置语音名称
        voiceNameText.setText(StringUtils.toDisplay(oldName));
        // 是否可以点击
        voiceNameText.setEnabled(true);
        // 声音声纹
        voiceNameIcon = (ImageView) introPanel.findViewById(R.id.imagev_voice_register_voice_name_ico);
        // 是否可见
        voiceNameIcon.setVisibility(View.VISIBLE);

        // mic按钮
        micButton = (ImageView) introPanel.findViewById(R.id.imagev_voice_register_mic);
        // 状态文本
        statusText = (TextView) introPanel.findViewById(R.id.text_voice_register_status);
        // 语音时间文本
        voiceTimeText = (TextView) introPanel.findViewById(R.id.text_voice_register_time);

        // 得到时间
        String voiceTime = SettingsStore.getString(hostActivity, "voicetime", "");
        // 是否为空
        if (StringUtils.isNotEmpty(voiceTime)) {
            // 得到声纹名称
            String suName = SettingsStore.getString(hostActivity, "voicesuName", getString(R.string.x_default_voicename));
            // 是否注册
            String str = StringUtils.format(getString(R.string.x_voice_registered), "\"" + suName + "\"", voiceTime);
            // 设置语音时间文本
            voiceTimeText.setText(StringUtils.toDisplay(str));
        } else {
            // 语音时间文本设置不可见
            voiceTimeText.setVisibility(View.GONE);
        }

        // 成功标识
        successBadge = introPanel.findViewById(R.id.voice_register_result_panel);
        // 设置成功标识可见
        successBadge.setVisibility(View.VISIBLE);

        // 开始按钮
        startButton = mainView.findViewById(R.id.voice_register_sub);
        // 设置开始按钮不可见
        startButton.setVisibility(View.GONE);

        // 步骤1图标
        step1Icon = (ImageView) introPanel.findViewById(R.id.imagev_voice_register_step_1_ico);
        // 步骤2图标
        step2Icon = (ImageView) introPanel.findViewById(R.id.imagev_voice_register_step_2_ico);
        // 步骤3图标
        step3Icon = (ImageView) introPanel.findViewById(R.id.imagev_voice_register_step_3_ico);

        // 数字按钮
        View digitButton0 = mainView.findViewById(R.id.voice_register_btn_0);
        View digitButton1 = mainView.findViewById(R.id.voice_register_btn_1);
        View digitButton2 = mainView.findViewById(R.id.voice_register_btn_2);
        View digitButton3 = mainView.findViewById(R.id.voice_register_btn_3);
        View digitButton4 = mainView.findViewById(R.id.voice_register_btn_4);
        View digitButton5 = mainView.findViewById(R.id.voice_register_btn_5);
        View digitButton6 = mainView.findViewById(R.id.voice_register_btn_6);
        View digitButton7 = mainView.findViewById(R.id.voice_register_btn_7);
        View digitButton8 = mainView.findViewById(R.id.voice_register_btn_8);
        View digitButton9 = mainView.findViewById(R.id.voice_register_btn_9);

        // 重设按钮
        resetButton = mainView.findViewById(R.id.voice_register_clear);
        // 删除按钮
        deleteButton = mainView.findViewById(R.id.voice_register_delete);
        // 设置重设按钮可用
        resetButton.setEnabled(true);
        // 设置结果面板
        resultPanel = mainView.findViewById(R.id.voice_register_ok);
        // 设置删除按钮可用
        deleteButton.setEnabled(true);
        // 设置完成按钮不可见
        resultPanel.setVisibility(View.GONE);

        // 四个字符按钮
        digit1 = (TextView) mainView.findViewById(R.id.text_voice_register_digit_1);
        digit2 = (TextView) mainView.findViewById(R.id.text_voice_register_digit_2);
        digit3 = (TextView) mainView.findViewById(R.id.text_voice_register_digit_3);
        digit4 = (TextView) mainView.findViewById(R.id.text_voice_register_digit_4);

        // 提示文本
        hintText = (TextView) mainView.findViewById(R.id.text_voice_register_hint);

        // 创建按钮点击监听
        ButtonClickListener buttonClickListener = new ButtonClickListener(this);
        // The voice-name text and icon share the click listener but have no case in it, so
        // clicking them does nothing.
        voiceNameText.setOnClickListener(buttonClickListener);
        voiceNameIcon.setOnClickListener(buttonClickListener);

        digitButton0.setOnClickListener(buttonClickListener);

        digitButton1.setOnClickListener(buttonClickListener);

        digitButton2.setOnClickListener(buttonClickListener);

        digitButton3.setOnClickListener(buttonClickListener);

        digitButton4.setOnClickListener(buttonClickListener);

        digitButton5.setOnClickListener(buttonClickListener);

        digitButton6.setOnClickListener(buttonClickListener);

        digitButton7.setOnClickListener(buttonClickListener);

        digitButton8.setOnClickListener(buttonClickListener);

        digitButton9.setOnClickListener(buttonClickListener);

        resetButton.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);
        resultPanel.setOnClickListener(buttonClickListener);
        startButton.setOnClickListener(buttonClickListener);

        // 设置录音按钮监听
        MicTouchListener micTouchListener = new MicTouchListener(this);

        // 设置按下抬起监听
        micButton.setOnTouchListener(micTouchListener);
        // 取得MessageHandler单例
        handler = MessageHandler.getInstance();
        // 取得当前的页面
        if (hostActivity == null) {
            // Repeats the earlier null check; harmless, since hostActivity is already set by this
            // point.
            hostActivity = getActivity();
        }

        // 判断当前版本是否支持
        if (VoiceEngine.isSupported(hostActivity)) {
            // 初始化语音引擎
            initEngine();
        } else {
            // 是否有权限
            boolean hasPermission = DisplayUtil.hasPermission(hostActivity);
            // 获取主activity
            KSMainActivity ksMainActivity = (KSMainActivity) hostActivity;
            // 判断
            if (!hasPermission) {
                // This dialog is built only when the device is unsupported and the permission
                // check fails, and the host must be a KSMainActivity for the cast above to
                // succeed. No engine is created on this path, although the first mic release still
                // calls initEngine.
                new PermissionDialog(this, hostActivity, getString(R.string.x_no_mic), getString(R.string.x_ok), getString(R.string.x_no_mic_tip),
                        getString(R.string.x_cancel), ksMainActivity);
            }
        }
    }

    /**
     * 初始化语言引擎
     */
    final void initEngine() {

        // 引擎未创建时才初始化
        if (engine == null) {
            // 取得当前上下文
            Context context = getActivity().getApplicationContext();
            // 创建声纹识别的对象
            engine = new VoiceEngine(context, this);

            // 设置声纹识别的模式
            engine.setMode(3);
            // 开启
            engine.prepare();
            // 开始
            engine.begin();

            // 在新线程中运行引擎
            new Thread(engine).start();
        }
    }

    // 开始录音
    @Override
    public final void onRecordStart() {
        // The prompt is posted to statusText because this callback comes from the engine rather
        // than from a UI event.
        Logger.log("开始录音..................................");
        // 显示记录提示
        statusText.post(new ShowVoiceNameTask(this));
    }

    // 注册 录音音量
    @Override
    public final void onRecordVolume(int volume) {
        Logger.log(" 注册 录音音量 1111:" + volume);
        // For example, a raw volume of 12345 becomes 12 through integer division, and anything
        // below 1000 becomes 0.
        volume = volume / 1000;
        Logger.log("注册 录音音量 22222:" + volume);
        // Levels reach the dialog through the shared handler only while MicTouchListener has
        // marked a recording active.
        if (recording) {
            handler.sendMessage(handler.obtainMessage(201, volume));
        }
    }

    // 录音结束
    @Override
    public final void onRecordEnd(boolean success) {
        Logger.log("结束录音...................isflag: " + success);
        // A failure posts the error text and a mic reset and plays the fail sound, while success
        // only plays the end sound. Either way, stopRecording then stops the engine and dismisses
        // the dialog.
        if (!success) {
            statusText.post(new ShowTrainingFailTask(this));
            micButton.post(new ResetMicBackgroundOnFailTask(this));
            SoundPlayer.getInstance().playVoiceprintAsync("registerfail");
        } else {
            SoundPlayer.getInstance().playVoiceprintAsync("recordend");
        }

        stopRecording();
    }

    // 训练开始
    @Override
    public final void onTrainStart() {
        Logger.log("开始训练...................");
        // 显示训练开始
        statusText.post(new ShowTrainingStartTask(this));
    }

    // 音频训练结束
    @Override
    public final void onTrainEnd(int type) {
        Logger.log("结束训练...................");
        try {

            // Only type 24 takes the success path; every other value is handled as a failure.
            if (type == 24) {
                Logger.log("训练成功...................");

                successBadge.post(new ShowSuccessBadgeTask(this));
                startButton.post(new ShowStartButtonTask(this));
                statusText.post(new ShowRecordPromptTask(this));

                SoundPlayer.getInstance().playVoiceprintAsync("registersuccess");
            } else {
                Logger.log("训练失败...................");
                statusText.post(new ShowRegisterFailTask(this));
                SoundPlayer.getInstance().playVoiceprintAsync("registerfail");

                Logger.log("训练失败 ..............." + "svEngineReset : " + engine.getResetState());
            }

            // This runs after either outcome, so the mic background is restored whether training
            // passed or failed.
            micButton.post(new ResetMicBackgroundTask(this));

            stopRecording();

        } catch (Throwable e) {
            // A throwable here skips the remaining steps of the try, including stopRecording.
            Logger.log("结束训练", e);
        }
    }

    // 声纹验证开始
    @Override
    public final void onVerifyStart() {
        Logger.log("声纹验证开始...");
    }

    // 声纹验证结果
    @Override
    public final void onVerifyResult(int result) {
        // Verification results are only logged on this page; result 7 is the one logged as a pass.
        if (result == 7) {
            Logger.log("验证成功................." + "sum: " + "..");
        } else {
            Logger.log("验证失败...................");
        }
    }

    // 训练成功第几次
    @Override
    public final void onTrainStep(final int step) {
        // Steps of zero or below are ignored. Each positive step posts the step display and a mic
        // background reset.
        if (step > 0) {
            Logger.log("训练步骤到第 " + step + " 次了");
            try {
                // 显示训练步骤
                statusText.post(new ShowTrainStepTask(this, step));
                // 重置Mic背景
                micButton.post(new ResetMicBackgroundOnSuccessTask(this));
            } catch (Throwable e) {
                Logger.log(" 已成功的次数", e);
            }
        }
    }

    // 录音异常
    @Override
    public final void onRecordError() {
        // The UI updates are queued, but stopRecording runs at once on the calling thread, before
        // the fail sound is played.
        Logger.log("录音异常...................");
        statusText.post(new ShowErrorTask(this));
        micButton.post(new ResetMicBackgroundOnErrorTask(this));
        stopRecording();
        SoundPlayer.getInstance().playVoiceprintAsync("registerfail");
    }



    /**
     * 重置注册声纹
     */
    public final void resetRegistration() {

        // Returns the page to its initial look: unchecked steps, cleared input, the intro panel
        // shown, blank status and an editable name. It does not touch firstPassword, the engine's
        // recording state or stored settings.
        Resources resources = getResources();
        // 步骤1，2，3图标
        step1Icon.setImageDrawable(resources.getDrawable(R.drawable.btn_white_disc));
        step2Icon.setImageDrawable(resources.getDrawable(R.drawable.btn_white_disc));
        step3Icon.setImageDrawable(resources.getDrawable(R.drawable.btn_white_disc));

        // 清空所有密码
        clearPassword();
        // 设置信息面板可用
        introPanel.setVisibility(View.VISIBLE);
        // 设置密码面板不可用
        passwordPanel.setVisibility(View.GONE);
        // 设置开始按钮不可用
        startButton.setVisibility(View.GONE);

        // Removes the status icon in the same way as passing -1 to the tasks' statusText.
        statusText.setCompoundDrawables(null, null, null, null);
        // 设置状态
        statusText.setText("");
        // 语音名称
        voiceNameText.setEnabled(true);
        // 语音图标设置中可见
        voiceNameIcon.setVisibility(View.VISIBLE);

        // 设置语音名称盒子
        voiceNameBox.setBackgroundResource(R.drawable.bg_order_tv);
        // 成功标识
        successBadge.setVisibility(View.VISIBLE);
        // mic按钮
        micButton.setBackgroundResource(R.drawable.mic_default_selector);

        // The log is guarded because onDetach may already have released and nulled the engine.
        if (engine != null) {
            Logger.log("取消注册 ..............." + "svEngineReset : " + engine.getResetState());
        }
    }
}
