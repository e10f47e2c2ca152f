/*
 * Thin wrappers over android.util.Log with one fixed tag. log writes at info level, or at warning
 * level when given a throwable. error and logError both write at error level, and debug writes at
 * debug level.
 */
package jalsavel.voiceprint.audio;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {
    private static final String TAG = "voiceprint";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg, Throwable e) {
        Log.w(TAG, msg, e);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void logError(String msg, Throwable e) {
        error(msg, e);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
