package com.didichuxing.carface.toolkit;

import android.content.Context;

import com.didichuxing.diface.utils.DisplayUtils;

/**
 * Screen facts for the shoot page's preview layout.
 */
final class SystemUtils {

    private SystemUtils() {
    }

    /** Width of the screen in pixels. */
    static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }
}
