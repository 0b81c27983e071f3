package com.didichuxing.publicservice.resourcecontrol.utils;

import android.app.Activity;

public class Util {
    /** True for a null activity and for one that is finishing or destroyed. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
