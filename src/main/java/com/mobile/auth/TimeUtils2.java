/*
 * Static helpers for timestamps in one shared pattern, the app's version name and package name,
 * and a lowercase hex MD5 of the first signing certificate. nowFormatted and parseDateTime use the
 * same pattern, so a formatted value parses back to the same second.
 */
package com.mobile.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.didi.sdk.apm.SystemUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils2 {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static int[] digitMap = new int[]{3, 10, 13, 0, 14, 5, 1, 8, 9, 4, 6, 7, -1, 2, 11, 12};

    /**
     * Returns 0 for null or unparsable input, so an elapsed time computed as now minus this result
     * becomes the full epoch millis.
     */
    public static long parseDateTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        try {
            return formatter.parse(time).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String nowFormatted() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return df.format(new Date(System.currentTimeMillis()));
    }

    public static synchronized String getVersionName(Context context) {
        try {
            PackageInfo pi = SystemUtils.a(context.getPackageManager(), context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            LogUtils2.error(ExceptionUtils.stackTraceOf(e));
            return null;
        }
    }

    /**
     * Each of the 16 digest bytes becomes two hex chars, high nibble first. Byte -85 (0xAB) gives
     * 'a' then 'b', because masking with 15 removes the sign extension. Returns null if MD5 is
     * unavailable.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            bytes = digest.digest();
            char[] digitChars = new char[32];
            int index = 0;

            for (int i = 0; i < 16; ++i) {
                byte b = bytes[i];
                digitChars[index++] = HEX_DIGITS[b >>> 4 & 15];
                digitChars[index++] = HEX_DIGITS[b & 15];
            }

            return new String(digitChars);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized String getPackageName(Context context) {
        try {
            PackageInfo pi = SystemUtils.a(context.getPackageManager(), context.getPackageName(), 0);
            return pi.packageName;
        } catch (Exception e) {
            LogUtils2.error(ExceptionUtils.stackTraceOf(e));
            return null;
        }
    }

    /**
     * Passes flag 64, the platform value of GET_SIGNATURES, and hashes only the first signature.
     * Any failure, such as an empty signature array, returns an empty string rather than null.
     */
    public static synchronized String getSignatureMd5(Context context) {
        try {
            PackageInfo pi = SystemUtils.a(context.getPackageManager(), getPackageName(context), 64);
            Signature signature = pi.signatures[0];
            return md5Hex(signature.toByteArray());
        } catch (Exception e) {
            LogUtils2.error(ExceptionUtils.stackTraceOf(e));
            return "";
        }
    }
}
