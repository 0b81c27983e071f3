/*
 * Builds a stable per-device identifier for quality reports and caches each piece in public static
 * fields shared by all callers. getDeviceHash MD5-hashes getDeviceId plus the Build fingerprint,
 * display, hardware and board strings. getDeviceId returns a cached id or builds a digit string
 * from the lengths of Build fields, the telephony id and getSerialNumber, fetched through
 * WsgSecInfo. Empty values count as not cached, so later calls try again.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device info collector
 */
public class DeviceCollector {

    public static String deviceHash;
    public static String buildDeviceId;
    public static String androidDeviceId;
    public static String telephonyId;
    public static String serialNumber;


    /**
     * get Device Hash
     *
     * @return device identifier
     */
    public synchronized static String getDeviceHash() {
        // Computed once under the class lock; an empty cached value, including the one left when
        // MD5 is unavailable, makes the next call recompute.
        if (TextUtils.isEmpty(deviceHash)) {
            //根据deviceId Hash
            String deviceId = getDeviceId();
            // Null Build fields become "" so the hash input never contains the text "null".
            String tmpFingerPrint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
            String tmpDisplay = Build.DISPLAY == null ? "" : Build.DISPLAY;
            String tmpHardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
            String tmpBoard = Build.BOARD == null ? "" : Build.BOARD;

            String input = deviceId + tmpFingerPrint + tmpDisplay + tmpHardware + tmpBoard;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(input.getBytes());
                byte[] digestResult = messageDigest.digest();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < digestResult.length; i++) {
                    // Bytes below 0x10 are not zero-padded, so 0x0A adds "a" while 0xFF adds "ff";
                    // the hash is 16 to 32 hex characters.
                    stringBuffer.append(Integer.toHexString(0xFF & digestResult[i]));
                }
                deviceHash = stringBuffer.toString();
            } catch (NoSuchAlgorithmException e) {
                deviceHash = "";
            }
        }
        return deviceHash;
    }

    /**
     * get device id
     *
     * @return device id
     */
    public static String getDeviceId() {
        // Not synchronized; once any id is cached, it is returned without reading Build again.
        if (!TextUtils.isEmpty(buildDeviceId)) {
            return buildDeviceId;
        }

        // From Android 10 (Q) on, androidDeviceId becomes the candidate; if it is empty, the
        // fallback below builds the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (TextUtils.isEmpty(androidDeviceId)) {
                Context context = WsgSecInfo.a;
                androidDeviceId = "";
            }
            buildDeviceId = androidDeviceId;
        }

        if (TextUtils.isEmpty(buildDeviceId) || "null".equalsIgnoreCase(buildDeviceId)) {
            StringBuilder stringBuilder = new StringBuilder();
            // Result is "35" plus 13 digits, each a length modulo 10; e.g. a BOARD of "msm8996" (7
            // characters) adds 7.
            stringBuilder.append("35");
            stringBuilder.append(Build.BOARD.length() % 10);
            if (TextUtils.isEmpty(telephonyId)) {
                telephonyId = WsgSecInfo.f(WsgSecInfo.a);
            }
            // telephonyId is cached here, and getSerialNumber caches the serial the same way.
            stringBuilder.append(telephonyId.length() % 10);
            stringBuilder.append(Build.CPU_ABI.length() % 10);
            stringBuilder.append(Build.DEVICE.length() % 10);
            stringBuilder.append(Build.DISPLAY.length() % 10);
            stringBuilder.append(Build.HOST.length() % 10);
            stringBuilder.append(Build.ID.length() % 10);
            stringBuilder.append(Build.MANUFACTURER.length() % 10);
            stringBuilder.append(getSerialNumber().length() % 10);
            stringBuilder.append(Build.PRODUCT.length() % 10);
            stringBuilder.append(Build.TAGS.length() % 10);
            stringBuilder.append(Build.TYPE.length() % 10);
            stringBuilder.append(Build.USER.length() % 10); //13 digits
            buildDeviceId = stringBuilder.toString();
        }
        return buildDeviceId;
    }


    /**
     * get the serial number, cached after the first call
     *
     * @return serial number
     */
    public static String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = WsgSecInfo.t(WsgSecInfo.a);
        }
        return serialNumber;
    }
}
