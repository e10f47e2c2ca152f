/*
 * Handles clicks on the registration page's keypad and panel buttons by reading and writing the
 * fragment's package-private fields directly. Digit presses build a code in passwordBuffer and
 * copy each character into digit1 to digit4. The first full code is kept in firstPassword and the
 * keypad is cleared so the user types it again. A matching second entry reveals the confirm view.
 * The confirm click stores the code and a timestamp through SettingsStore and returns the page to
 * the intro panel.
 */
package jalsavel.voiceprint.register;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jalsavel.voiceprint.KSMainActivity;
import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.customui.Toaster;

/**
 * 按钮点击
 */
final class ButtonClickListener
        implements View.OnClickListener {

    /**
     * The fragment attaches this one instance to its keypad, reset, delete, confirm, start and
     * voice-name views, so all password progress lives in the fragment.
     */
    ButtonClickListener(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // Views whose id has no case fall into default and do nothing. This includes the
        // voice-name text and icon, which also carry this listener.
        switch (view.getId()) {
            default:
                break;

            // 开始按钮
            case R.id.voice_register_sub:
                //信息面板
                fragment.introPanel.setVisibility(View.GONE);
                // 密码面板
                fragment.passwordPanel.setVisibility(View.VISIBLE);
                break;

            // Reset empties the four boxes and the buffer and re-enables the confirm view.
            // firstPassword is left as it is, so a first entry already made still waits for its
            // repeat.
            case R.id.voice_register_clear:

                fragment.clearPassword();
                // 完成可用
                fragment.resultPanel.setEnabled(true);
                break;

            case R.id.voice_register_btn_1:
            case R.id.voice_register_btn_2:
            case R.id.voice_register_btn_3:
            case R.id.voice_register_btn_4:
            case R.id.voice_register_btn_5:
            case R.id.voice_register_btn_6:
            case R.id.voice_register_btn_7:
            case R.id.voice_register_btn_8:
            case R.id.voice_register_btn_9:
            case R.id.voice_register_btn_0:

                // The pressed view's label text is what gets appended, so a digit id on a view
                // that is not a TextView is ignored.
                if (!(view instanceof TextView)){
                    return;
                }

                VoiceRegisterFragment.registering = false;
                // 密码未满四位时才接受输入
                if (fragment.passwordBuffer.length() <= 3) {
                    // This is reached only while at most three characters are stored, so presses
                    // after the fourth are dropped with no feedback.
                    TextView textView = (TextView) view;
                    String chr = StringUtils.normalize(textView.getText());

                    fragment.passwordBuffer.append(chr);

                    // len picks the box for the new character. For example, the third press gives
                    // len 3 and fills digit3.
                    int len = fragment.passwordBuffer.length();
                    switch (len) {
                        case 1:
                        case 0:
                            fragment.digit1.setText(chr);
                            break;

                        case 2:
                            fragment.digit2.setText(chr);
                            break;

                        case 3:
                            fragment.digit3.setText(chr);
                            break;

                        case 4:
                            fragment.digit4.setText(chr);
                            break;
                    }

                    // On the press that brings len to four or more, an empty firstPassword means
                    // this was the first entry; otherwise it is the confirmation entry.
                    if (len >= 4) {
                        if (StringUtils.isEmpty(fragment.firstPassword)) {

                            // The first entry is copied out before clearPassword empties the
                            // buffer, so the user can type it again for comparison.
                            fragment.firstPassword = fragment.passwordBuffer.toString();
                            // 第一次点击
                            fragment.hintText.setText(fragment.hostActivity.getString(R.string.x_password_repeat));
                            fragment.clearPassword();
                        } else {
                            String secondPassword = fragment.passwordBuffer.toString();
                            fragment.hintText.setText(fragment.hostActivity.getString(R.string.x_password_enter));

                            // On a match, reset and delete are disabled, so the code cannot be
                            // edited before it is confirmed. ClearPasswordTask is then queued on
                            // the shared handler.
                            if (fragment.firstPassword.equals(secondPassword)) {

                                // 完成面板
                                fragment.resultPanel.setVisibility(View.VISIBLE);
                                fragment.resetButton.setEnabled(false);
                                fragment.deleteButton.setEnabled(false);
                                fragment.handler.post(new ClearPasswordTask(fragment));
                            } else {
                                // 清空
                                fragment.clearPassword();
                                Toaster.showAltIconToast(fragment.hostActivity, fragment.getString(R.string.x_password_mismatch));
                            }

                            // firstPassword is cleared after either outcome, so after a mismatch
                            // the user starts again from the first entry.
                            fragment.firstPassword = null;
                        }
                    }

                    Logger.log("  设置选择的密码 : " + len);
                }
                break;

            case R.id.voice_register_delete:

                // length selects the box to blank before the last character is removed. For
                // example, with three stored, digit3 is cleared and the buffer drops to two.
                int length = fragment.passwordBuffer.length();
                if (length >= 0) {
                    switch (length) {
                        case 0:
                        case 1:
                            fragment.digit1.setText("");
                        case 2:
                            fragment.digit2.setText("");
                            break;

                        case 3:
                            fragment.digit3.setText("");
                            break;

                        case 4:
                            fragment.digit4.setText("");
                            break;
                    }

                    // This guard keeps deleteCharAt from throwing when delete is pressed with
                    // nothing entered.
                    if (fragment.passwordBuffer.length() > 0) {
                        fragment.passwordBuffer.deleteCharAt(fragment.passwordBuffer.length() - 1);
                    }

                    String pwd = fragment.passwordBuffer.toString();
                    Logger.log("  确定 : " + pwd.length());
                }
                break;

            case R.id.voice_register_ok:

                VoiceRegisterFragment.registering = true;

                Resources resources = fragment.getResources();

                Logger.log("  ensureRegister : " + fragment.engine.getState());

                // The code is read here, before clearPassword empties the buffer a few steps
                // later. It is saved under "voicepwd".
                String password = fragment.passwordBuffer.toString();
                Logger.log("  确定 : " + password.length());
                SettingsStore.putString(fragment.hostActivity, "voicepwd", password);

                fragment.clearPassword();
                fragment.introPanel.setVisibility(View.VISIBLE);
                fragment.passwordPanel.setVisibility(View.GONE);
                fragment.startButton.setVisibility(View.GONE);

                fragment.step1Icon.setImageDrawable(resources.getDrawable(R.drawable.btn_white_disc));
                fragment.step2Icon.setImageDrawable(resources.getDrawable(R.drawable.btn_white_disc));
                fragment.step3Icon.setImageDrawable(resources.getDrawable(R.drawable.btn_white_disc));

                // The same timestamp is stored under "voicetime" and used in the message. On a
                // later visit, onActivityCreated shows the registered text only when voicetime is
                // not empty.
                String time = StringUtils.now();
                SettingsStore.putString(fragment.hostActivity, "voicetime", time);

                fragment.voiceTimeText.setVisibility(View.VISIBLE);

                String voiceName = SettingsStore.getString(fragment.hostActivity, "voicename", fragment.getString(R.string.x_default_voicename));

                String str = StringUtils.format(fragment.getString(R.string.x_voice_registered), "\"" + voiceName + "\"", time);

                // The name is copied to "voicesuName", which onActivityCreated reads back together
                // with voicetime to rebuild this message.
                SettingsStore.putString(fragment.hostActivity, "voicesuName", voiceName);
                fragment.voiceTimeText.setText(StringUtils.toDisplay(str));
                // Only a KSMainActivity host is moved to the registered page.
                if (fragment.hostActivity instanceof KSMainActivity) {
                    ((KSMainActivity) fragment.hostActivity).switchMenu(R.id.voiceprint_menu_sec3);
                }
                break;
        }
    }

    final VoiceRegisterFragment fragment;
}
