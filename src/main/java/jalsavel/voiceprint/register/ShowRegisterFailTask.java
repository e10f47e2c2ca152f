/*
 * Marks the recording as failed. It resets all three step icons to the white disc, the same reset
 * used by the confirm click and resetRegistration, and then shows the failure message with an
 * error icon. onTrainEnd posts it to the status text for any result other than success.
 */
package jalsavel.voiceprint.register;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 注册失败
 */
final class ShowRegisterFailTask
        implements Runnable {

    ShowRegisterFailTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The icons are reset before the text, so if the text update fails, the steps still read
        // as not done.
        Resources resources = fragment.getResources();
        fragment.step1Icon.setImageDrawable(resources.getDrawable(R.drawable.btn_white_disc));
        fragment.step2Icon.setImageDrawable(resources.getDrawable(R.drawable.btn_white_disc));
        fragment.step3Icon.setImageDrawable(resources.getDrawable(R.drawable.btn_white_disc));

        String str = fragment.getString(R.string.x_registration_failed);

        statusText(fragment.statusText, str, R.drawable.ico_error, R.color.button_text_remove);
    }

    /**
     * 显示文本和图标
     */
    void statusText(TextView textView, String str, int resId, int colorId) {

        try {

            Logger.log("显示 注册声纹信息 1111 str:  " + str);

            // A resId of -1 clears the left icon; this task always passes an icon.
            if (resId == -1) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = fragment.getResources().getDrawable(resId);
                int size = DisplayUtil.dpToPx(fragment.hostActivity, 24.0f);
                // setCompoundDrawables uses the bounds as given, so the icon is sized to a 24 dp
                // square here.
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(drawable, null, null, null);
            }

            // Resources come from hostActivity, which must be set before the task runs.
            Resources resources = fragment.hostActivity.getResources();
            textView.setTextColor(resources.getColor(colorId));
            textView.setText(StringUtils.toDisplay(str));
        } catch (Throwable e) {
            // Any throwable is only logged, leaving the status text as it was.
            Logger.log("显示 注册声纹信息", e);
        }
    }

    final VoiceRegisterFragment fragment;
}
