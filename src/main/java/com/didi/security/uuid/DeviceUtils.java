/*
 * Provides a persistent per-install device identifier. init runs once, stores the application
 * context and warms the cache on SecurityController's executor. getImei returns the in-memory
 * value, then the "scimei" preference, then a migrated legacy "imei_" value, and otherwise a new
 * random MD5 hex id, saving whatever it finds. saveImei overwrites the stored and cached id but
 * needs init to have run. All accessors of cachedImei are synchronized on the class.
 */
package com.didi.security.uuid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didi.security.wireless.SecurityController;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceUtils {

    /**
     * Once set, getImei returns this without touching preferences, and saveImei replaces it.
     */
    private static String cachedImei = null;

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * DeviceUtils初始化，只会执行一次
     */
    public static void init(Context context) {
        // getAndSet lets only the first caller proceed. A null context throws NullPointerException
        // from requireNonNull.
        if (initialized.getAndSet(true))
            return;
        DeviceUtils.appContext = requireNonNull(context);

        // 在后台提前获取并缓存设备标识
        SecurityController.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                getImei(appContext);
            }
        });
    }


    /**
     * 获取存储的设备标识
     * <p>
     * 优先返回内存缓存，其次读取SharedPreference中保存的值，都没有则生成一个随机串并保存起来
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    synchronized static public String getImei(Context context) {
        context = requireNonNull(context);
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        // Preferences named after the package plus "_preferences".
        SharedPreferences prefs = SystemUtils.a(context, context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        String imei = prefs.getString("scimei", null);
        if (!TextUtils.isEmpty(imei)) {
            cachedImei = imei;
            return imei;
        }

        // 兼容之前的版本，读取imei_字段，顺移到scimei中
        // scimei is read first, so imei_ is only read while scimei is empty and never overrides
        // a value written by saveImei.
        imei = prefs.getString("imei_", null);
        if (!TextUtils.isEmpty(imei)) {
            cachedImei = imei;
            prefs.edit().putString("scimei", imei).apply();
            return imei;
        }

        // Reaching here means both keys were empty, so a fresh id is generated, stored under
        // scimei and cached.
        if (TextUtils.isEmpty(imei)) {
            imei = generateRandomId();
        }
        prefs.edit().putString("scimei", imei).apply();
        cachedImei = imei;
        return imei;
    }

    /**
     * 此方法会覆盖之前存的imei，慎用！
     */
    public synchronized static void saveImei(String imei) {
        // Without a prior init this does nothing, so neither the stored nor the cached id changes.
        if (appContext != null) {
            String spName = appContext.getPackageName() + "_preferences";
            SystemUtils.a(appContext, spName, Context.MODE_PRIVATE).edit().putString("scimei", imei).apply();
            cachedImei = imei;
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(text.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder result = new StringBuilder();
            for (byte b : messageDigest) {
                // Each byte is emitted as two hex digits, high nibble first. The masks undo sign
                // extension, so byte -1 gives "ff" and 0x0A gives "0a", for 32 characters in
                // total.
                result.append(Integer.toHexString((b >> 4) & 0xF).toLowerCase());
                result.append(Integer.toHexString((b & 0xF)).toLowerCase());
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            // ignore it
        }
        // Reached only if MD5 is unavailable, in which case the id would be null.
        return null;
    }

    private static String generateRandomId() {
        SecureRandom r = new SecureRandom();
        // Mixing device build strings with nanoTime and a SecureRandom long makes ids differ
        // between calls on the same device. MD5 fixes the length at 32 hex characters.
        return md5(Build.BRAND + Build.MODEL + Build.FINGERPRINT + System.nanoTime() + r.nextLong());
    }

    /**
     * Throws a NullPointerException without a message, and otherwise returns obj unchanged.
     */
    private static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }
}
