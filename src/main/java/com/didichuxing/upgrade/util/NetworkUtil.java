package com.didichuxing.upgrade.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * Network type and carrier for the request parameters.
 */
public class NetworkUtil {

    /** Current network type (wifi, 4g, ...) as the security collector names it. */
    public static String getNetworkType() {
        return WsgSecInfo.networkType();
    }

    /** Name of the SIM carrier, "" when unknown. */
    public static String getOperator(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String operator = tm.getNetworkOperatorName();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }
}
