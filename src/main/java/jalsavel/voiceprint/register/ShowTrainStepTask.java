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

    /**
     * step is the number of training phrases completed so far, as reported by onTrainStep.
     */
    ShowTrainStepTask(VoiceRegisterFragment fragment, int paramInt) {
        this.fragment = fragment;
        step = paramInt;
    }

    @Override
    public final void run() {

        // Steps 1 and 2 show a progress line and stop recording; on step 3 the text is left to the
        // training callbacks that follow.
        if (step != 3) {

            String str = StringUtils.fill(StringUtils.toDisplay(fragment.getString(R.string.x_phrase_already_recorded)),
                    StringUtils.toText(Integer.valueOf(step)));

            statusText((TextView) fragment.statusText, str, R.drawable.ico_checked, R.color.button_text_step);

            fragment.stopRecording();
        }

        // Steps above 3 match no case and leave every tick unchanged.
        switch (step) {
            // After the first good sample the voice name is locked, with the icon hidden and the
            // box grayed, so the name cannot change during training.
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
    void statusText(TextView textView, String str, int resId, int selectorId) {

        try {
            Logger.log("显示 注册声纹信息 1111 str:  " + str);

            if (resId == -1) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable localDrawable = fragment.getResources().getDrawable(resId);
                int i = DisplayUtil.dpToPx(fragment.hostActivity, 24.0f);
                localDrawable.setBounds(0, 0, i, i);
                textView.setCompoundDrawables(localDrawable, null, null, null);
            }

            Resources resources = fragment.hostActivity.getResources();
            textView.setTextColor(resources.getColor(selectorId));
            textView.setText(StringUtils.toDisplay(str));

        } catch (Throwable localThrowable) {
            Logger.log("显示 注册声纹信息", localThrowable);
        }
    }

    private final int step;

    final VoiceRegisterFragment fragment;
}
