/*
 * Stand-in for the UnionPay payment plugin (com.unionpay, served by no registry here). The plugin is not
 * present, so starting a payment answers PLUGIN_NOT_FOUND and nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public final class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
