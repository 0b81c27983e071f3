package com.didi.address.util;

import android.app.Activity;

import com.sdk.poibase.PoiBaseBamaiLog;

/**
 * Sets a page's orientation. Android 8.0 refuses a fixed orientation on translucent pages with an
 * IllegalStateException; that refusal is logged and the page keeps its orientation.
 */
public class OrientationUtil {

    public static void setActivityOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        try {
            activity.setRequestedOrientation(orientation);
        } catch (IllegalStateException e) {
            PoiBaseBamaiLog.e("OrientationUtil", "setActivityOrientation failed: " + e.getMessage());
        }
    }
}
