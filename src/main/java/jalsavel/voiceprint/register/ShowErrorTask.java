package jalsavel.voiceprint.register;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * Shown when the engine reports a recording error.
 */
final class ShowErrorTask
        implements Runnable {

    ShowErrorTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Uses the same text and icon as ShowTrainingFailTask.
        String str = fragment.getString(R.string.x_record_error);
        statusText((TextView) fragment.statusText, str, R.drawable.ico_error, R.color.button_text_remove);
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
                // The icon is 24 dp square, e.g. 36 px at density 1.5.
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

    final VoiceRegisterFragment fragment;
}
