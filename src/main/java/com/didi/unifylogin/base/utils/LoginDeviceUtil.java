/*
 * Builds a device id by appending, to the IMEI, an uppercase hex MD5 of /system/build.prop's
 * last-modified time. The hash is computed once and cached in a volatile static field. An empty
 * string is cached when computing fails, so later calls skip the file check.
 */
package com.didi.unifylogin.base.utils;

import com.didi.sdk.util.SystemUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A Device Util, informations for once login.
 */
public class LoginDeviceUtil {

    /**
     * Null until first computed; after that it is either 32 hex characters or an empty string.
     */
    private static volatile String sBuildHash;

    /**
     * 获取设备deviceid  .
     * imei + md5(build.prop的修改时间)
     */
    public static String getDeviceId() {
        // If hashing failed, the id is the IMEI alone.
        return SystemUtil.getIMEI() + getBuildHash();
    }

    /**
     * 计算build.prop修改时间的md5  .
     */
    private static final String getBuildHash() {
        if (sBuildHash != null) {
            // Already get it before, so return it directly  .
            return sBuildHash;
        }
        try {
            final File e = new File("/system/build.prop");
            // File.lastModified returns 0 when the file is missing, so in that case the text "0"
            // is hashed and no error is raised.
            final char[] arr = md5Hex(Long.valueOf(e.lastModified()).toString());
            // md5Hex returns null only when MD5 is unavailable, and that case is cached as empty.
            sBuildHash = arr == null ? "" : new String(arr);
        } catch (Exception e1) {
            // Exception has been thrown, so set it "" to avoid repeating exception.
            sBuildHash = "";
        }
        return sBuildHash;
    }

    /**
     * 计算md5值  .
     */
    private static final char[] md5Hex(String str) {
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(str.getBytes());
            final byte[] arr = messagedigest.digest();
            // Each digest byte becomes two hex characters, so a 16-byte MD5 yields 32 characters.
            final char[] arr2 = new char[arr.length << 1];
            int l = 0;
            for (int k = 0; k < arr2.length; k += 2, l++) {
                final int i;
                // The high nibble comes first. For byte 0xAB, i = 171, so 171 >> 4 = 10 becomes
                // 'A' and 171 & 0xF = 11 becomes 'B'.
                arr2[k] = toHexChar((i = (arr[l] & 0xFF)) >> 4);
                arr2[k + 1] = toHexChar(i & 0xF);
            }
            return arr2;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * 0-15转16进制字符  .
     */
    private static final char toHexChar(final int i) {
        // Output is uppercase: 0 to 9 map to '0' to '9', and 10 to 15 map to 'A' to 'F'. Callers
        // pass only values from 0 to 15.
        if (i < 10) {
            return (char) (i + 48);
        }
        return (char) (i - 10 + 65);
    }

}
