/*
 * Reads and writes the app's settings in one private SharedPreferences file. Each put commits
 * synchronously, so the value is written before the method returns and the next read from any
 * context sees it.
 */
package jalsavel.voiceprint.audio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置的保存与读取（SharedPreferences）
 */
public final class SettingsStore {
    private static final String NAME = "voiceprint_settings";

    private SettingsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return prefs(context).getBoolean(key, false);
    }

    /**
     * A missing key is stored with the default, so later reads without a default see it too.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        // Storing the default means a later getBoolean(context, key) also sees it. For example,
        // def true is written, so the one-argument read no longer returns false.
        if (!prefs(context).contains(key)) {
            putBoolean(context, key, def);
        }
        return prefs(context).getBoolean(key, def);
    }

    public static String getString(Context context, String key, String def) {
        // def applies only to a missing key, and nothing is written here.
        return prefs(context).getString(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit blocks until the file is written, which matters for callers on the main thread.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
