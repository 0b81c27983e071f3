/*
 * getMcc and getMnc each fetch the operator string again through getOperatorCode and slice it. All
 * three therefore share its rule that a missing service, a null value or any exception becomes an
 * empty string.
 */
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the mobile network's codes for StableData: MCC, MNC and the whole operator code
 * (MCC+MNC), "" when unknown.
 */
final class NetworkCollector {


    public NetworkCollector() {
        // nop
    }

    static String getOperatorCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getNetworkOperator();
            return op == null ? "" : op;
        } catch (Throwable t) {
            return "";
        }
    }

    static String getMcc(Context context) {
        String op = getOperatorCode(context);
        return op.length() >= 3 ? op.substring(0, 3) : "";
    }

    static String getMnc(Context context) {
        String op = getOperatorCode(context);
        // Operator "123456" gives MCC "123" in getMcc and MNC "456" here; three characters or
        // fewer give an empty MNC.
        return op.length() > 3 ? op.substring(3) : "";
    }
}
