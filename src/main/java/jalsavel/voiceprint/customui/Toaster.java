/*
 * Shows short messages as toasts, keeping one cached Toast for each of three styles: alert-icon,
 * icon and plain. An icon style is created with LENGTH_LONG on its first call. Where the toast has
 * a default view, an icon is inserted in front of the text. Later calls reuse the cached Toast
 * with LENGTH_SHORT and the new text. showErrorCodeToast turns an error code into text through
 * AppConfig's property table.
 */
package jalsavel.voiceprint.customui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.Logger;
import jalsavel.voiceprint.audio.StringUtils;
import jalsavel.voiceprint.config.AppConfig;

/**
 * Toast相关工具

 */
public final class Toaster {

    /**
     * Each cache is built on first use and never cleared, so it keeps the Context and icon from
     * that first call.
     */
    private static Toast altIconToast;
    private static Toast iconToast;
    private static Toast plainToast;

    public static void showAlertToast(Context context) {
        String msg = context.getString(R.string.alert_network);
        showAltIconToast(context, msg);
    }

    /**
     * 根据错误码显示Toast
     *
     * @param errorCode 错误码
     */
    public static void showErrorCodeToast(Context context, int errorCode) {
        // Example: code 404 looks up key "404"; with no such entry, the text is the generic error
        // string followed by "[404]". AppConfig must already be initialised.
        String msg = AppConfig.getInstance().getProperty(errorCode + "");
        if (StringUtils.isEmpty(msg)) {
            msg = context.getResources().getString(R.string.msg_error) + "[" + errorCode + "]";
        }
        showAltIconToast(context, msg);
    }

    public static void showIconToast(Context context, CharSequence text) {
        if (iconToast == null) {
            iconToast = Toast.makeText(context, text, Toast.LENGTH_LONG);

            // The icon is added to the toast's default view only on first creation.
            LinearLayout layout = (LinearLayout) iconToast.getView();
            // A text toast has no view of its own on Android 11+ and in Robolectric.
            if (layout != null) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(R.drawable.icon_toast);
                layout.addView(icon, 0);
            }
        } else {
            // Only the first display of this style is long; every reuse is short.
            iconToast.setDuration(Toast.LENGTH_SHORT);
            iconToast.setText(text);
        }
        iconToast.setGravity(Gravity.CENTER, 0, 0);
        iconToast.show();
    }

    public static void showDefaultToast(Context context) {
        String msg = context.getResources()
                .getString(R.string.alert_default);
        // plainToast is shared with showBottomToastSafely, so each of the two calls overwrites the
        // other's text.
        if (plainToast == null) {
            plainToast = Toast.makeText(context, msg,
                    Toast.LENGTH_SHORT);
        } else {
            plainToast.setDuration(Toast.LENGTH_SHORT);
            plainToast.setText(msg);
        }
        plainToast.show();
    }

    public static void showAltIconToast(Context context, CharSequence text) {
        if (altIconToast == null) {
            altIconToast = Toast.makeText(context, text, Toast.LENGTH_LONG);

            LinearLayout layout = (LinearLayout) altIconToast.getView();
            // A text toast has no view of its own on Android 11+ and in Robolectric.
            if (layout != null) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(R.drawable.icon_toast_alt);
                layout.addView(icon, 0);
            }
        } else {
            altIconToast.setDuration(Toast.LENGTH_SHORT);
            altIconToast.setText(text);
        }
        altIconToast.setGravity(Gravity.CENTER, 0, 0);
        altIconToast.show();
    }


    /**
     * 下方显示提示语
     */
    public static void showBottomToastSafely(Context context, CharSequence text) {
        // Any exception while creating or showing the toast is logged and not rethrown, so callers
        // such as ShareListener do not fail because of it.
        try {
            if (plainToast == null) {
                plainToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                plainToast.setDuration(Toast.LENGTH_SHORT);
                plainToast.setText(text);
            }
            plainToast.show();
        } catch (Exception ex) {
            Logger.error("showToastBottom", ex);
        }
    }

}
