package jalsavel.voiceprint.register;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 开始训练
 */
final class ShowTrainingStartTask
        implements Runnable {
    /**
     * Posted when training begins.
     */
    ShowTrainingStartTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        // Closes the volume dialog because recording is over once training starts.
        if (fragment.recordDialog != null) {
            // 结束对话框
            fragment.recordDialog.dismiss();
        }

        String str = fragment.getString(R.string.x_training);

        statusText((TextView) fragment.statusText, str, R.drawable.ico_loading, R.color.button_text_default);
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
                // At density 3.0 this is 72 px.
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
