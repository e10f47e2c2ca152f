/*
 * Static helpers used across the pages. They cache the SDK version, convert dp to pixels, and
 * check the record-audio permission, a connected network and the device admin. They also hide the
 * keyboard, decode bitmaps and open a page with an optional map of data. init must run first, as
 * KSApplication does, for sdkVersion to be set. The three page-opening methods share one
 * implementation.
 */
package jalsavel.voiceprint.audio;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jalsavel.voiceprint.KSDeviceAdminReceiver;

/**
 * 屏幕、权限、网络及页面跳转工具
 */
public final class DisplayUtil {
    /** Build.VERSION.SDK_INT, set by init. */
    public static int sdkVersion;

    private DisplayUtil() {
    }

    public static void init(Context context) {
        // Until init runs, sdkVersion stays 0.
        sdkVersion = Build.VERSION.SDK_INT;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 1.5, 10 dp gives 15.0
        // + 0.5 = 15.5, which becomes 15. At the same density 3 dp gives 4.5 + 0.5 = 5.0, which
        // becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the app may record audio. */
    public static boolean hasPermission(Context context) {
        // Compares against PERMISSION_GRANTED, so a denied or never-requested permission gives
        // false.
        return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Whether KSDeviceAdminReceiver is an active device admin (the uninstall guard is on). */
    public static boolean isAdminActive(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Checks this app's receiver component only; another app being admin does not count.
        return dpm != null && dpm.isAdminActive(new ComponentName(context, KSDeviceAdminReceiver.class));
    }

    public static Bitmap decodeBitmap(String path) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Opens the page; the map goes with it as the Serializable extra "data".
     */
    public static void startActivity(Context context, Map data, Class<?> page) {
        Intent intent = new Intent(context, page);
        if (data != null) {
            // The map is copied into a HashMap so the extra is Serializable; later changes to the
            // caller's map do not reach the page.
            intent.putExtra("data", (Serializable) new HashMap(data));
        }
        // A context that is not an activity has no task, so NEW_TASK is needed to start a page
        // from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startActivity.
     */
    public static void openActivity(Context context, Map data, Class<?> page) {
        startActivity(context, data, page);
    }

    /**
     * Same as startActivity.
     */
    public static void openPage(Context context, Map data, Class<?> page) {
        startActivity(context, data, page);
    }
}
