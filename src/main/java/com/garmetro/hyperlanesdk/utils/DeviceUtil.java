/*
 * Static helpers read device and app facts through a Context: the telephony device ID when
 * READ_PHONE_STATE allows it, the current Unix time in seconds as text, and the app's version
 * name. getImei and getVersionName start from an empty string and keep it when the permission
 * check fails or the package lookup throws.
 */
package com.garmetro.hyperlanesdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * @return imei
     */
    public static String getImei(Context context) {
        String imei = "";
        TelephonyManager tm = (TelephonyManager) SystemUtils.a(context, Context.TELEPHONY_SERVICE);
        // Android 6.0+: without READ_PHONE_STATE only report the denial
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
            // On denial, the method records this with trackEvent and still returns the empty
            // string set above.
            OmegaSDK.trackEvent("hy_imei_phone_state_denied");
        } else {
            imei = SystemUtils.getDeviceId(tm);
        }
        return imei;
    }

    /**
     * @return 时间戳(second)
     */
    public static String getTimestamp() {
        // Integer division drops the milliseconds, e.g. 1234567890999 ms becomes "1234567890".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * @return app版本号
     */
    public static String getVersionName(Context context) {
        String name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = SystemUtils.a(packageManager, context.getPackageName(), 0);
            name = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

}
