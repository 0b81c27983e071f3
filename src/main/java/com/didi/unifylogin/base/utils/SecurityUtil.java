/*
 * Derives a security id as the MD5 of the security SDK's device info, the IMEI and the CPU serial
 * number, each behind a numbered prefix. The result is cached in a static field, so later calls
 * return it without querying again.
 */
package com.didi.unifylogin.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class SecurityUtil {

    private static String secInfo = "";

    private static String cachedSecurityId;

    private static String fetchSecInfo(Context context) {
        // Falls back to the variant that needs no context when the context or its content resolver
        // is missing.
        if (context != null && context.getContentResolver() != null) {
            return WsgSecInfo.deviceInfo(context);
        }
        return WsgSecInfo.deviceInfoWithoutContext();
    }

    public static String getSecurityId(Context context) {
        // An empty cached value counts as unset, so an empty result would be recomputed on the
        // next call.
        if (!TextUtils.isEmpty(cachedSecurityId)) {
            return cachedSecurityId;
        }
        String wsgSecInfo = fetchSecInfo(context);
        String serialNumber = SystemUtil.getCPUSerialno();
        // No separator follows each value, so only the numbered prefixes mark where the parts
        // begin.
        String info = "1_" + wsgSecInfo + "2_" + SystemUtil.getIMEI() + "3_" + serialNumber;
        cachedSecurityId = MD5.toMD5(info);
        return cachedSecurityId;
    }
}
