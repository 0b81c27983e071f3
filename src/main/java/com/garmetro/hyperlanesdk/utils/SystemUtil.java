/*
 * Builds a device identifier and offers small text helpers: a digits-only check and the local
 * time-zone offset in minutes. getDeviceId takes the telephony ID when READ_PHONE_STATE allows it.
 * It swaps that ID for a 15-digit value built from Build field lengths when the ID is null, empty,
 * "null" or one repeated character. It then appends an MD5 hex digest of the last-modified time of
 * /system/build.prop.
 */
package com.garmetro.hyperlanesdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.didi.sdk.apm.SystemUtils;
import com.garmetro.hyperlanesdk.log.Logger;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class SystemUtil {
    public static boolean isNumeric(String str) {
        // An empty string matches, since [0-9]* allows zero digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
    public static String getTimeZoneOffsetMinutes() {
        TimeZone tz = TimeZone.getDefault();
        if (null != tz) {
            Date d = new Date();
            // The raw offset is in milliseconds, and one hour is added while daylight time
            // applies, e.g. UTC+1 in summer gives 3600+3600 = 7200 s, returned as "120".
            int offset = tz.getRawOffset()/1000;
            if (tz.inDaylightTime(d)) {
                offset = offset+60*60;
            }
            return Integer.toString(offset/60);
        }
        return "-1";
    }
    public static String getDeviceId(Context context) {
        String deviceId = "";
        TelephonyManager tm = (TelephonyManager) SystemUtils.a(context, Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= 23 &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
            Logger.warn("HyperlaneSDK", "No Permission for READ_PHONE_STATE");
        } else {
            deviceId = SystemUtils.getDeviceId(tm);
        }
        // An ID of one repeated character such as "000000000000000" is treated as having no ID.
        if (isRepeatedChar(deviceId)) {
            deviceId = null;
        }
        if (deviceId == null || deviceId.length() == 0 || deviceId.equals("null")) {
            // Each Build field contributes the last digit of its length, e.g. TYPE "user" (4
            // letters) adds 4, so thirteen fields after "35" give 15 digits.
            deviceId = "35" + //we make this look like a valid IMEI
                    Build.BOARD.length()%10 + Build.BRAND.length()%10 +
                    Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                    Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                    Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                    Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                    Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                    Build.USER.length()%10; //13 digits
        }
        return deviceId  + getBuildPropHash();
    }

    private static final String getBuildPropHash() {
        final File file = new File("/system/build.prop");
        // File.lastModified returns 0 when the file is missing or unreadable, so the suffix is
        // then the digest of "0".
        long time = file.lastModified();
        Long L = Long.valueOf(time);
        String modifiedTime = L.toString();
        char[] hash = md5Hex(modifiedTime);
        if (hash == null)
            return null;
        return new String(hash);
    }

    /**
     * Returns true only when every character equals its neighbour; a single character counts as
     * repeated, while null or empty does not.
     */
    private static boolean isRepeatedChar(String deviceId) {

        if(deviceId == null || "".equals(deviceId)) {

            return false;
        }

        for (int i = 0; i < deviceId.length() - 1; i++) {

            if (deviceId.charAt(i) != deviceId.charAt(i+1)) {

                return false;
            }
        }

        return true;
    }

    private static final char[] md5Hex(final String msg) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(msg.getBytes());
            byte[] bb = digest.digest();
            // MD5 gives 16 bytes, so the result is 32 uppercase hex characters, two per byte.
            char[] cc = new char[bb.length * 2];
            for (int i = 0, j = 0; i < cc.length; i += 2, j++) {
                // Masking turns a negative byte into 0-255, e.g. -1 becomes 255, written "FF".
                int v = bb[j] & 0xFF; 	//convert int to unsigned
                if (v < 0x10) { 		//Zero pad to 2 places
                    cc[i] = '0'; 		//0 at this position
                    cc[i+1] = toHexChar(v); //to hex
                } else { 				//We must be 2 digits already
                    cc[i] = toHexChar(v >> 4);
                    cc[i+1] = toHexChar(v & 0xF);
                }
            }
            return cc;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
    private static final char toHexChar(int a) {
        // Values 10 to 15 map to 'A' to 'F', e.g. 11 becomes 'B'.
        return (char) (a < 10 ? a + '0' : (a - 10) + 'A');
    }
}
