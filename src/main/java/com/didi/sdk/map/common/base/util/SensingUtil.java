package com.didi.sdk.map.common.base.util;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SensingUtil {

    /**
     * Source retention means the compiler drops this annotation, so it cannot be read by
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SensingType {

    }

    /**
     * Whether a screen distance (px, negative when unknown) lies within threshold dp.
     * scene names the page asking (for logs only).
     */
    public static boolean isNear(double pxDistance, int threshold, Context context, String scene) {
        if (pxDistance < 0 || context == null) {
            return false;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return pxDistance <= threshold * density;
    }
}
