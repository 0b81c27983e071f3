package com.didichuxing.mas.sdk.quality.report.utils;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Small text helpers of the quality reports. */
public class CommonUtil {

    /** Bytes in readable form, e.g. 1536 gives "1.50 KB" and 3221225472 gives "3.00 GB". */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /** Time of day with milliseconds, e.g. "14:03:27.512"; "" for null. */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(date);
    }

    /** The simple name of a class name, e.g. "a.b.MainActivity" gives "MainActivity". */
    public static String formatName(String className) {
        if (className == null) {
            return "";
        }
        int dot = className.lastIndexOf('.');
        return dot >= 0 ? className.substring(dot + 1) : className;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** At most the first limit characters of s; null stays null. */
    public static String spiltStringLimit(String s, int limit) {
        if (s == null || s.length() <= limit) {
            return s;
        }
        return s.substring(0, limit);
    }
}
