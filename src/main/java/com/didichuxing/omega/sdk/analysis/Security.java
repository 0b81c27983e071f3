package com.didichuxing.omega.sdk.analysis;

import android.content.Context;

import com.didichuxing.omega.sdk.common.utils.CommonUtil;

/** Keys and app identity the analytics SDK uses for its local cache and reports. */
public final class Security {
    private Security() {
    }

    /** The per-install key the local event cache is encrypted with. */
    public static String getKey() {
        return CommonUtil.getKey();
    }

    public static String packageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
