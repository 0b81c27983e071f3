/*
 * Works out device identifiers, keeps them in memory, and reports whether external storage is
 * usable. Each id getter uses double-checked locking on a volatile static field, with
 * DeviceUtil.class as the one shared lock, so the first computations of different ids wait on each
 * other. An empty cached value, or a blank one for systemId, counts as not computed yet, so a
 * failure that leaves it empty is retried on the next call. getDeviceId and getTelephonyId fall
 * back to buildFallbackId when the value they get is empty or the text "null". getUUID joins three
 * ids before passing them to AlgorithmUtil.a.
 */
package com.zenvinia.driver.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.business.api.LogService;
import com.didichuxing.foundation.util.AlgorithmUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.driver.app.BaseApplication;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    private static volatile String telephonyId;
    private static String getTelephonyId(Context context) {
        // The first check is made without the lock so that calls after a value is cached do not
        // contend.
        if (TextUtils.isEmpty(telephonyId)) {
            synchronized (DeviceUtil.class) {
                // The check is repeated inside the lock so that only one waiting thread computes
                // the value.
                if (TextUtils.isEmpty(telephonyId)) {
                    try {
                        TelephonyManager tm =
                                (TelephonyManager) SystemUtils.a(context, Context.TELEPHONY_SERVICE);
                        telephonyId = "";
                    } catch (SecurityException se) {
                        LogService.getInstance().logNotice(Log.getStackTraceString(se));
                    } catch (Throwable tr) {
                        LogService.getInstance().logNotice(Log.getStackTraceString(tr));
                    }

                    try {
                        // WsgSecInfo.j is called only on Android Q (API 29) and later. Below that
                        // the value stays empty, and the fallback below is used.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            telephonyId = WsgSecInfo.j();
                        }
                    } catch (Exception e) {
                        LogService.getInstance().logNotice(Log.getStackTraceString(e));
                    }

                    // Matches "null" in any case, such as "NULL", as well as an empty value.
                    if (TextUtils.isEmpty(telephonyId) || "null".equalsIgnoreCase(telephonyId)) {
                        telephonyId = buildFallbackId();
                    }
                }
            }
        }
        return telephonyId;
    }

    private static volatile String deviceId;
    /**
     * Supplies the "imsi" parameter of BasicInfoCollectTask. The fallback is chosen when the call
     * throws or returns empty or "null".
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    try {
                        deviceId = WsgSecInfo.o(context);
                    } catch (SecurityException se) {
                        LogService.getInstance().logNotice(Log.getStackTraceString(se));
                    } catch (Throwable tr) {
                        LogService.getInstance().logNotice(Log.getStackTraceString(tr));
                    }

                    if (TextUtils.isEmpty(deviceId) || "null".equalsIgnoreCase(deviceId)) {
                        deviceId = buildFallbackId();
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * Writes "35" followed by 13 digits, each the length of one build or WsgSecInfo string modulo
     * 10, giving 15 characters. For example, a BOARD of length 6 adds '6' and a length of 12 adds
     * '2'. The same build gives the same result each time.
     */
    private static String buildFallbackId() {

        StringBuilder builder = new StringBuilder();
        builder.append("35");
        builder.append(Build.BOARD.length() % 10);
        builder.append(WsgSecInfo.g().length() % 10);
        builder.append(Build.CPU_ABI.length() % 10);
        builder.append(Build.DEVICE.length() % 10);
        builder.append(Build.DISPLAY.length() % 10);
        builder.append(Build.HOST.length() % 10);
        builder.append(Build.ID.length() % 10);
        builder.append(Build.MANUFACTURER.length() % 10);
        builder.append(WsgSecInfo.f().length() % 10);
        builder.append(Build.PRODUCT.length() % 10);
        builder.append(Build.TAGS.length() % 10);
        builder.append(Build.TYPE.length() % 10);
        builder.append(Build.USER.length() % 10);
        return builder.toString();
    }

    private static volatile String secureId;
    public static String getSecureId() {
        if (TextUtils.isEmpty(secureId)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(secureId)) {
                    try {
                        // If this throws, "" is cached, which still counts as unset, so the next
                        // call retries.
                        secureId = WsgSecInfo.i();
                    } catch (Throwable e) {
                        LogService.getInstance().logNotice(Log.getStackTraceString(e));
                        secureId = "";
                    }
                }
            }
        }

        return secureId;
    }

    private static volatile String systemId;
    @SuppressLint("HardwareIds")
    public static String getSystemId() {
        // Uses TextUtil.isBlank instead of TextUtils.isEmpty as the test for a value that is not
        // computed yet.
        if (TextUtil.isBlank(systemId)) {
            synchronized (DeviceUtil.class) {
                if (TextUtil.isBlank(systemId)) {
                    try {
                        Context context = BaseApplication.getApplication();
                        systemId = WsgSecInfo.j();
                    } catch (Throwable e) {
                        LogService.getInstance().logNotice(Log.getStackTraceString(e));
                        systemId = "";
                    }
                }
            }
        }

        return systemId;
    }

    public static boolean isStorageMounted() {
        try {
            String state = Environment.getExternalStorageState();
            // Returns true for mounted, checking and read-only states. Any other state, or any
            // exception, which is logged, gives false.
            if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state) ||
                    Environment.MEDIA_CHECKING.equalsIgnoreCase(state) ||
                    Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(state)) {
                return true;
            }
        } catch (Throwable e) {
            LogService.getInstance().logNotice(Log.getStackTraceString(e));
        }

        return false;
    }


    public static String getUUID(Context context) {
        StringBuilder uuid = new StringBuilder();
        // The order and the "1_", "2_" and "3_" prefixes are part of the input; ids "a", "b" and
        // "" give "1_a2_b3_". Reordering them changes the result.
        uuid.append("1_").append(DeviceUtil.getSystemId());
        uuid.append("2_").append(DeviceUtil.getTelephonyId(context));
        uuid.append("3_").append(DeviceUtil.getSecureId());

        return AlgorithmUtil.a(uuid.toString());
    }
}
