package com.didi.sdk.map.mapbusiness.departure.util;

import android.content.Context;

/** Dimension conversions; the same as the departure selector's. */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return com.didi.sdk.map.mappoiselect.util.DimenUtil.dip2px(context, dp);
    }
}
