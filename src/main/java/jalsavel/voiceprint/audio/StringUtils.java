package jalsavel.voiceprint.audio;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * 字符串、时间等工具
 */
public final class StringUtils {
    private static Timer scheduler;

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        // Text of only whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** null becomes "". */
    public static String toStr(Object o) {
        return o == null ? "" : o.toString();
    }

    /** The text without surrounding blanks; null becomes "". */
    public static String valueOf(Object o) {
        return toStr(o).trim();
    }

    public static String toText(Object o) {
        return toStr(o);
    }

    public static String toDisplay(Object o) {
        return toStr(o);
    }

    public static String toDisplayText(Object o) {
        return toStr(o);
    }

    public static String normalize(CharSequence s) {
        return valueOf(s);
    }

    /** Only the digits of the text. */
    public static String toDigitString(CharSequence s) {
        // Example: "(12) 3-4" becomes "1234". null becomes "".
        return toStr(s).replaceAll("\\D", "");
    }

    public static String orEmpty(String s) {
        return toStr(s);
    }

    public static String format(String pattern, Object... args) {
        return String.format(pattern, args);
    }

    /** Puts value in place of the template's first %s. */
    public static String fill(String template, String value) {
        // quoteReplacement keeps "$" and "\" in value literal. Example: "Hi %s" with "a$b" gives
        // "Hi a$b". A template without "%s" comes back unchanged.
        return toStr(template).replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(toStr(value)));
    }

    /** The number the value holds, or 0. */
    public static int toInt(Object o) {
        // Numbers are truncated: 3.9 gives 3.
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            // Text is trimmed first, so " 42 " gives 42. "4.5", "" and null give 0.
            return Integer.parseInt(valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean toBoolean(Object o) {
        // Only "true" in any letter case is true.
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(valueOf(o));
    }

    public static String now() {
        return formatNow("yyyy-MM-dd HH:mm");
    }

    /** Milliseconds since the epoch, as text. */
    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String formatNow(String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Calendar.DAY_OF_WEEK of today: 1 is Sunday. */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** The shared timer for periodic tasks. */
    public static synchronized Timer getScheduler() {
        if (scheduler == null) {
            // A daemon timer, so it doesn't keep the process alive.
            scheduler = new Timer("scheduler", true);
        }
        return scheduler;
    }

    /** The Wi-Fi MAC address, or ANDROID_ID when there is none. */
    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // A failure while reading Wi-Fi is only logged, and the fallback below still runs.
            mac = info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            Logger.log("getMacAddress", e);
        }
        if (isEmpty(mac)) {
            // ANDROID_ID may also be null. toStr then returns "".
            mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return toStr(mac);
    }

    /** A resource id written as a number, or 0 for any other text. */
    public static int getResourceId(String s) {
        return toInt(s);
    }

    /** The volume level 0..9. */
    public static int toVolumeLevel(Object o) {
        // Clamped: -3 gives 0, 15 gives 9, and "x" gives 0.
        return Math.max(0, Math.min(9, toInt(o)));
    }

    /** Stops the shared timer's tasks. */
    public static synchronized void clearCache() {
        if (scheduler != null) {
            // A cancelled Timer can't take new tasks, so it is dropped and getScheduler creates a
            // new one.
            scheduler.cancel();
            scheduler = null;
        }
    }
}
