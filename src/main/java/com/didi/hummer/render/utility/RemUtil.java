/*
 * Converts between pixels and rem units, where the screen width counts as 750 rem; init must run
 * first to set that width, halved on an expanded split device.
 */
package com.didi.hummer.render.utility;

import android.content.res.Resources;

public class RemUtil {

    public static int screenWidth;

    public static float BASE_WIDTH = 750;

    public static void init() {
        if (DeviceUtil.isSplitDevice() && DeviceUtil.isSplitDeviceExpand()) {
            screenWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.5f);
        } else {
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
    }

    public static float px2rem(float px) {
        return px / (screenWidth / BASE_WIDTH);
    }

    public static float rem2px(float rem) {
        // Example: with screenWidth 1080, 100 rem gives 100 * 1.44 = 144 px; before init
        // screenWidth is 0 and rem2px returns 0.
        return rem * (screenWidth / BASE_WIDTH);
    }
}
