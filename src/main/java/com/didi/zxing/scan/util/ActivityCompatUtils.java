package com.didi.zxing.scan.util;

import android.app.Activity;
import android.content.Context;

/**
 * Whether an activity can still show things.
 */
public final class ActivityCompatUtils {
    private ActivityCompatUtils() {
    }

    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True for no context, or an activity that is finishing or gone; other contexts are valid. */
    public static boolean isActivityInvalid(Context context) {
        if (context == null) {
            return true;
        }
        return context instanceof Activity && isFinishingOrDestroyed((Activity) context);
    }
}
