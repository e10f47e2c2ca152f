/*
 * Shows the same record-error message, icon and colour as ShowErrorTask. onRecordEnd posts it to
 * the status text when a recording ends without success, together with a mic background reset.
 */
package jalsavel.voiceprint.register;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.DisplayUtil;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;

final class ShowTrainingFailTask
        implements Runnable {

    ShowTrainingFailTask(VoiceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String str = fragment.getString(R.string.x_record_error);
        statusText(fragment.statusText, str, R.drawable.ico_error, R.color.button_text_remove);
    }

    /**
     * 显示文本和图标
     */
    void statusText(TextView textView, String str, int resId, int colorId) {

        try {
            Logger.log("显示 注册声纹信息 1111 str:  " + str);

            // With resId -1 the left icon is removed; otherwise it is loaded and sized.
            if (resId == -1) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = fragment.getResources().getDrawable(resId);
                int size = DisplayUtil.dpToPx(fragment.hostActivity, 24.0f);
                // setCompoundDrawables needs explicit bounds, so a 24 dp square is set first.
                drawable.setBounds(0, 0, size, size);
                textView.setCompoundDrawables(drawable, null, null, null);
            }

            Resources resources = fragment.hostActivity.getResources();
            textView.setTextColor(resources.getColor(colorId));
            textView.setText(StringUtils.toDisplay(str));

        } catch (Throwable e) {
            // Errors are logged and swallowed, so the engine callback that posted this task is
            // never affected.
            Logger.log("显示 注册声纹信息", e);
        }
    }

    final VoiceRegisterFragment fragment;
}
