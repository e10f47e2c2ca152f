/*
 * Shows the recording prompt with a checked icon in the default text colour. onTrainEnd posts it
 * to the status text after successful training, alongside the tasks that show the success badge
 * and the start button.
 */
package jalsavel.voiceprint.register;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;

final class ShowRecordPromptTask
        implements Runnable {

    ShowRecordPromptTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        String str = fragment.getString(R.string.x_recording_prompt);
        statusText(fragment.statusText, str, R.drawable.ico_checked, R.color.button_text_default);
    }

    /**
     * 显示文本和图标
     */
    void statusText(TextView textView, String str, int resId, int colorId) {

        try {
            Logger.log("显示 注册声纹信息 1111 str:  " + str);

            // A resId of -1 clears the left icon instead of loading one.
            if (resId == -1) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = fragment.getResources().getDrawable(resId);
                int size = DisplayUtil.dpToPx(fragment.hostActivity, 24.0f);
                // Bounds must be set before setCompoundDrawables, or the icon would not be drawn.
                // The size is 24 dp converted to pixels for this screen.
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(drawable, null, null, null);
            }

            // hostActivity must be set before this runs, or the call throws and is only logged.
            Resources resources = fragment.hostActivity.getResources();
            textView.setTextColor(resources.getColor(colorId));
            textView.setText(StringUtils.toDisplay(str));

        } catch (Throwable e) {
            // Failures are logged and swallowed, so a failed update never reaches the posting
            // callback.
            Logger.log("显示 注册声纹信息", e);
        }
    }

    final VoiceRegisterFragment fragment;
}
