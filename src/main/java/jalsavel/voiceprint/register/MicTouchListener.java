/*
 * Drives recording from touches on the registration page's mic button. A press only swaps the
 * button background, depending on whether the engine is recording. A release toggles recording. It
 * stops an active recording; otherwise it makes sure an engine exists, shows the volume dialog,
 * plays a start cue and starts the engine with the saved voice name. Any throwable during a
 * release is logged and not rethrown.
 */
package jalsavel.voiceprint.register;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.SoundPlayer;

/**
 * 录音按钮监听
 */
final class MicTouchListener
        implements View.OnTouchListener {

    MicTouchListener(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 触摸事件
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // The listener returns false only for a release on the mic, which lets the view's own
        // touch handling also see that event. Every other event returns true.
        boolean handled = true;
        int id = view.getId();
        int action = event.getAction();
        switch (id) {

            case R.id.imagev_voice_register_mic:

                // 松开
                if (action == MotionEvent.ACTION_UP) {

                    handled = false;

                    // initEngine runs first so that the engine exists before isRecording or start
                    // is used. It does nothing when an engine is already held.
                    try {

                        // 先初始化引擎
                        fragment.initEngine();

                        Logger.log(" 开始注册声纹 context 1111111111: ");

                        // 判断录音是否开启
                        if (fragment.engine != null && fragment.engine.isRecording()) {
                            // recording is cleared before stop, so onRecordVolume stops forwarding
                            // volume levels to the dialog.
                            fragment.recording = false;
                            fragment.engine.stop();

                        } else {

                            // The dialog and its title view are built on the first release that
                            // starts a recording and then reused. The shared handler is given the
                            // dialog once, at creation.
                            if (fragment.recordDialog == null) {
                                //创建音量对象
                                View dialogView = fragment.hostActivity.getLayoutInflater().inflate(R.layout.alert_voice_recording, null);
                                fragment.recordDialog = new RecordVolumeDialog(fragment, fragment.hostActivity, dialogView);
                                fragment.handler.setDialog(fragment.recordDialog);
                                fragment.dialogTitle = (TextView) fragment.recordDialog.findViewById(R.id.text_voice_recognize_title);
                                fragment.dialogTitle.setText(fragment.getString(R.string.x_slide_to_cancel));
                            }

                            // Every start shows the dialog and resets its volume to zero before
                            // the engine is started.
                            fragment.recordDialog.show();
                            // 设置音量
                            fragment.recordDialog.setVolume(0);

                            // 播放开始录音
                            SoundPlayer.getInstance().playVoiceprint("recordbegin", false);

                            // 得到语音名称
                            String voiceName = SettingsStore.getString(fragment.hostActivity, "voicename", fragment.getString(R.string.x_default_voicename));

                            // 开始注册
                            fragment.engine.start(1, voiceName);

                            // 录音状态
                            fragment.recording = true;

                            // 设置录音按钮背景
                            fragment.micButton.setBackgroundResource(R.drawable.mic_record);
                            Logger.log(" 开始注册声纹 context 444444: ");
                        }
                    } catch (Throwable e) {
                        Logger.log("开始注册声纹", e);
                    }

                    // 按下
                } else if (action == MotionEvent.ACTION_DOWN) {
                    VoiceRegisterFragment.registering = false;

                    // The pressed background shows whether this release will start a recording
                    // (mic_prepare) or stop one (mic_over).
                    if (fragment.engine == null || !fragment.engine.isRecording()) {
                        fragment.micButton.setBackgroundResource(R.drawable.mic_prepare);
                    } else {
                        fragment.micButton.setBackgroundResource(R.drawable.mic_over);
                    }
                }
                break;

            default:
                handled = true;
                break;
        }

        return handled;
    }

    final VoiceRegisterFragment fragment;
}
