/*
 * Builds a device-bound identifier by hashing the device id joined to a hash of the modification
 * time of the system build properties file. It is computed once per process and then cached.
 */
package com.zenvinia.driver.lib;

import android.content.Context;

import com.zenvinia.driver.util.DeviceUtil;
import com.didichuxing.foundation.util.AlgorithmUtil;

import java.io.File;

public final class SecurityLib {
    private static volatile String cachedSecurityId;

    private static native String decodeToken(Context context, String token);

    public static String getSecurityId(Context context) {
        if (context == null) {
            return null;
        }

        if (cachedSecurityId == null) {
            synchronized (SecurityLib.class) {
                String fingerprint = buildDeviceFingerprint(context);
                cachedSecurityId = AlgorithmUtil.digest(fingerprint);
            }
        }

        return cachedSecurityId;
    }

    private static String buildDeviceFingerprint(Context context) {
        String deviceId = DeviceUtil.getDeviceId(context);
        // File.lastModified returns 0 when the file is missing or unreadable, so this digest still
        // gets an input.
        long prebuildTime = new File("/system/build.prop").lastModified();
        return deviceId + AlgorithmUtil.digest(String.valueOf(prebuildTime));
    }

    private SecurityLib() {
    }
}
