/*
 * Shows a top-aligned dialog around a view supplied by the caller and swaps its microphone image
 * to match a volume level. setVolume converts its argument with StringUtils.toInt. It maps levels
 * 0 to 9 onto six images and shows any other value as the default image. Nothing changes while the
 * dialog is hidden.
 */
package jalsavel.voiceprint.customui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 显示麦克风的音量大小，图形动态展现
 */
public class VolumeDialog extends BaseDialog {

    private ImageView volumeIcon;
    private View contentView;

    /**
     * The view must contain an ImageView with id volume_iv; without one, volumeIcon is null and
     * setVolume only logs.
     */
    public VolumeDialog(Context context, View view) {
        super(context, R.style.MicrophoneDialogStyle);
        contentView = view;
        getWindow().setGravity(Gravity.TOP);
        volumeIcon = (ImageView) contentView.findViewById(R.id.volume_iv);
        setContentView(contentView);
    }

    /**
     * 设置音量，按音量级别切换图片
     */
    public final void setVolume(Object i) {
        // Updates are dropped while the dialog is hidden, so a later show() displays whatever the
        // last visible update set.
        if (isShowing()) {

            int volume = StringUtils.toInt(i);
            Logger.debug(" 设置声纹音量 图片: " + (volumeIcon != null) + "  volume: " + volume);
            if (volumeIcon != null) {
                Logger.debug(" 设置声纹音量 图片: " + volumeIcon + "  volume: " + volume);
                int icon = 0;
                // Levels are grouped: 4 shows microphone_3, 6 shows microphone_5 and 9 shows
                // microphone_7, while 10 or -1 fall to the default image.
                switch (volume) {
                    case 0:
                        icon = R.drawable.microphone_0;
                        break;
                    case 1:
                        icon = R.drawable.microphone_1;
                        break;
                    case 2:
                        icon = R.drawable.microphone_2;
                        break;
                    case 3:
                    case 4:
                        icon = R.drawable.microphone_3;
                        break;
                    case 5:
                    case 6:
                        icon = R.drawable.microphone_5;
                        break;
                    case 7:
                    case 8:
                    case 9:
                        icon = R.drawable.microphone_7;
                        break;
                    default:
                        icon = R.drawable.microphone_default;
                        break;
                }
                Logger.debug(" 设置声纹音量 图片 22222 icon : " + icon + "  volume: " + volume);
                volumeIcon.setImageDrawable(contentView.getResources()
                        .getDrawable(icon));
            }
        }
    }

}
