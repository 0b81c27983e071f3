/*
 * Produces a per-installation identifier cached in two layers. getImei checks the static
 * cachedImei first, then the "imei_" key in the preferences from SystemUtils.getSharedPreferences.
 * Only after both does it ask getVirtualDeviceId, which has its own stored "virtual_device_id_"
 * value or builds one. Each newly built value is written back, so later calls return the same
 * string until the preferences are cleared.
 */
package com.didichuxing.security.safecollector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.didi.common.navigation.adapter.didiadapter.NavigationAdapterCallback;
import com.didi.sdk.apm.SystemUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

final class DeviceUtils {

    /**
     * Once this is non-empty, getImei returns it without touching preferences; it is public and
     * static, so any code in the process can overwrite it.
     */
    public static String cachedImei;

    private static final AtomicBoolean requestImei = new AtomicBoolean(false);

    public DeviceUtils() {
        // nop
    }

    /**
     * 获取生成IMEI Memory优先
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static synchronized String getImei(Context context) {
        // A null context is rejected up front instead of failing later inside the preferences
        // lookup.
        if (context == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        SharedPreferences sp = SystemUtils.getSharedPreferences(context);
        String imei = sp.getString("imei_", null);
        if (!TextUtils.isEmpty(imei)) {
            cachedImei = imei;
            return imei;
        }

        if (TextUtils.isEmpty(imei)) {
            imei = getVirtualDeviceId(context);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background;
        // because the method is synchronized, two threads cannot each generate and store a
        // different id.
        sp.edit().putString("imei_", imei).apply();
        cachedImei = imei;

        return imei;
    }

    public interface CustomIdSupplier {
    }

    public static String getVirtualDeviceId(Context context) {
        SharedPreferences sp = SystemUtils.getSharedPreferences(context);
        String virtualId = sp.getString("virtual_device_id_", null);
        if (!TextUtils.isEmpty(virtualId)) {
            return virtualId;
        }
        // Mixing nanoTime and a SecureRandom long into the device fields gives two installs on
        // identical hardware different ids.
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        sb.append(Build.BRAND).append(Build.MODEL).append(Build.FINGERPRINT).append(System.nanoTime())
                .append(random.nextLong());
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(sb.toString().getBytes());
            byte[] digest = messageDigest.digest();
            sb.setLength(0);
            // The masks drop the sign bits, e.g. byte 0xAB (-85) gives (b >> 4) & 0xf = 10 and b &
            // 0xf = 11, so "ab"; the 16-byte digest always yields 32 hex characters.
            for (byte b : digest) {
                // 每个字节转成两位十六进制
                sb.append(Integer.toHexString((b >> 4) & 0xf).toLowerCase())
                        .append(Integer.toHexString(b & 0xf).toLowerCase());
            }
            virtualId = sb.toString();
        } catch (NoSuchAlgorithmException ignored) {
        }

        // Taken only when MD5 is unavailable: the id starts with "35", gets whatever
        // appendLengthMod adds for each Build field, and ends with one digit, e.g. a USER of
        // length 7 adds "7".
        if (TextUtils.isEmpty(virtualId)) {
            sb.setLength(0);
            sb.append("35");
            NavigationAdapterCallback.appendLengthMod(Build.BOARD, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.BRAND, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.CPU_ABI, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.DEVICE, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.DISPLAY, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.HOST, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.ID, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.MANUFACTURER, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.MODEL, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.PRODUCT, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.TAGS, 10, sb);
            NavigationAdapterCallback.appendLengthMod(Build.TYPE, 10, sb);
            sb.append(Build.USER.length() % 10);
            virtualId = sb.toString();
        }
        sp.edit().putString("virtual_device_id_", virtualId).apply();
        return virtualId;
    }

    /** The device id: the Android id, else an id made for this installation. */
    public static String getDeviceId(Context context) {
        return WsgSecInfo.deviceId(context);
    }
}
