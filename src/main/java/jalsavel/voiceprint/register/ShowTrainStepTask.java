/*
 * Reports one completed recording step. onTrainStep posts it with the step number, which is always
 * positive. For every step except 3, it shows the recorded message filled with the step number and
 * stops the current recording. It then checks the matching step icon. Step 1 also locks the
 * voice-name box, so the name cannot change once training has begun.
 */
package jalsavel.voiceprint.register;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 显示训练步骤
 */
final class ShowTrainStepTask
        implements Runnable {

    ShowTrainStepTask(VoiceRegisterFragment fragment, int step) {
        this.fragment = fragment;
        this.step = step;
    }

    @Override
    public final void run() {

        // For example, step 2 fills the message with StringUtils.toText(2), stops the engine and
        // dismisses the dialog, then checks step2Icon. Step 3 skips the message and the stop.
        if (step != 3) {

            String str = StringUtils.fill(StringUtils.toDisplay(fragment.getString(R.string.x_phrase_already_recorded)),
                    StringUtils.toText(step));

            statusText(fragment.statusText, str, R.drawable.ico_checked, R.color.button_text_step);

            fragment.stopRecording();
        }

        // A step above 3 gets the message and the stop but matches no case, so no icon changes.
        switch (step) {
            case 1:
                fragment.voiceNameIcon.setVisibility(View.GONE);
                fragment.voiceNameText.setEnabled(false);
                fragment.voiceNameBox.setBackgroundResource(R.drawable.bg_order_tv_gray);
                fragment.step1Icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.checkbox_normal));
                break;

            case 2:
                fragment.step2Icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.checkbox_normal));
                break;

            case 3:
                fragment.step3Icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.checkbox_normal));
                break;
        }
    }

    /**
     * 显示文本和图标
     */
    void statusText(TextView textView, String str, int resId, int colorId) {

        try {
            Logger.log("显示 注册声纹信息 1111 str:  " + str);

            // A resId of -1 removes the icon; every caller here passes a real drawable.
            if (resId == -1) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = fragment.getResources().getDrawable(resId);
                int size = DisplayUtil.dpToPx(fragment.hostActivity, 24.0f);
                // The icon needs bounds before setCompoundDrawables; it is sized to 24 dp.
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(drawable, null, null, null);
            }

            Resources resources = fragment.hostActivity.getResources();
            textView.setTextColor(resources.getColor(colorId));
            textView.setText(StringUtils.toDisplay(str));

        } catch (Throwable e) {
            Logger.log("显示 注册声纹信息", e);
        }
    }

    /**
     * The step number from onTrainStep, fixed when the task is created.
     */
    private final int step;

    final VoiceRegisterFragment fragment;
}
