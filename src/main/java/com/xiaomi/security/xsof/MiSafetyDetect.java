/*
 * Decides whether the device can reach the security center's safety-detect service, and hands out
 * a client only when it can. isSupport first requires the manufacturer string to equal "xiaomi" in
 * any case, then asks the package manager for services that answer the safety-detect action inside
 * the security center package. getMiSafetyDetectClient runs that check again on every call.
 */
package com.xiaomi.security.xsof;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.xiaomi.security.xsof.safetydetect.MiSafetyDetectClient;

import java.util.List;

public class MiSafetyDetect {
    public static boolean isSupport(Context context) {
        if (!"xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            SystemUtils.log(Log.WARN, "MiSafetyDetect", "isSupport: is not Miui device", null);
            return false;
        }
        try {
            Intent intent = new Intent("com.xiaomi.security.xsof.SAFETY_DETECT_SERVICE");
            // Setting the package limits resolution to that one package, so another app declaring
            // the same action does not count.
            intent.setPackage("com.miui.securitycenter");
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_SERVICES);
            // A null or empty list means no matching service, which ends in the same false result
            // as a non-Xiaomi device.
            if (resolveInfo != null && !resolveInfo.isEmpty()) {
                return true;
            }
            SystemUtils.log(Log.WARN, "MiSafetyApiAvailability", "xiaomi safet detect service not support.", null);
        } catch (Exception e) {
            SystemUtils.log(Log.ERROR, "MiSafetyApiAvailability", "isSafetyDetectServiceSupport: ", e);
        }
        SystemUtils.log(Log.WARN, "MiSafetyDetect", "isSupport: no service", null);
        return false;
    }

    public static MiSafetyDetectClient getMiSafetyDetectClient(Context context) {
        if (isSupport(context)) {
            return new SafetyDetectClientImpl(context);
        }
        // Callers must handle null here, because unsupported devices get no client.
        return null;
    }
}
