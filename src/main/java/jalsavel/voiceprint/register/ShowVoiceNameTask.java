/*
 * Prompts the user at the start of each recording. onRecordStart posts it to the status text. It
 * reads the saved voice name from SettingsStore, falling back to the default name string, and
 * shows it after a fixed prompt prefix with a loading icon.
 */
package jalsavel.voiceprint.register;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;

final class ShowVoiceNameTask
        implements Runnable {
    ShowVoiceNameTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        // 得到保存的昵称
        String voiceName = SettingsStore.getString(fragment.hostActivity, "voicename", fragment.getString(R.string.x_default_voicename));
        // The name is read at each run, so a name saved after the page opened still appears in the
        // prompt.
        String str = "请说：" + voiceName;
        statusText(fragment.statusText, str, R.drawable.ico_loading, R.color.button_text_default);
    }

    /**
     * 显示文本和图标
     */
    void statusText(TextView textView, String str, int resId, int colorId) {
        try {
            Logger.log("显示 注册声纹信息 1111 str:  " + str);
            // A resId of -1 clears the left icon; this task always passes one.
            if (resId == -1) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {

                Drawable drawable = fragment.getResources().getDrawable(resId);
                int size = DisplayUtil.dpToPx(fragment.hostActivity, 24.0f);
                // A 24 dp square bounds the icon, which setCompoundDrawables requires in order to
                // draw it.
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(drawable, null, null, null);
            }

            Resources resources = fragment.hostActivity.getResources();
            textView.setTextColor(resources.getColor(colorId));
            textView.setText(StringUtils.toDisplay(str));
        } catch (Throwable e) {
            // Failures are logged only, so the status text keeps whatever it showed before.
            Logger.log("显示 注册声纹信息", e);
        }
    }

    final VoiceRegisterFragment fragment;
}
