package com.didi.safety.onesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Tells an unfolded foldable phone by its nearly square screen. */
public final class FoldableUtils {
    private FoldableUtils() {
    }

    public static boolean isFoldableExpanded(Context context) {
        if (context == null) {
            return false;
        }
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int w = Math.min(m.widthPixels, m.heightPixels);
        int h = Math.max(m.widthPixels, m.heightPixels);
        return w > 0 && (float) h / w < 1.5f;
    }
}
