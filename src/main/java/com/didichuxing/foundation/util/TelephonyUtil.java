package com.didichuxing.foundation.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** SIM / carrier helpers. */
public final class TelephonyUtil {

    private TelephonyUtil() {
    }

    /** The SIM operator's numeric code (MCC+MNC), or "" when unknown. */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** Short name of {@link #getOperator}. */
    public static String a(Context context) {
        return getOperator(context);
    }
}
