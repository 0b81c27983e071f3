/*
 * Tracks whether the app runs on a split device, a flag set from outside, and checks from the
 * current display metrics whether such a device is expanded.
 */
package com.didi.hummer.render.utility;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DeviceUtil {

    /**
     * 分体式终端展开态时的虚拟宽度比例
     */
    public final static float SPLIT_DEVICE_EXPAND_VIRTUAL_WIDTH_RATIO = 0.5f;

    // 是否是分体式终端
    public static boolean  splitDevice    = false;

    public static boolean isSplitDevice() {
        return splitDevice;
    }

    /**
     * 判断分体式终端是否处于展开态（宽高比足够接近且宽度大于600dp）
     *
     */
    public static boolean isSplitDeviceExpand() {
        DisplayMetrics metrics  = Resources.getSystem().getDisplayMetrics();
        float          width    = metrics.widthPixels;
        float          height   = metrics.heightPixels;
        float          screenDp = metrics.density;

        // Zero or negative metrics report not expanded and keep the divisions below from dividing
        // by zero.
        if (width <= 0 || height <= 0 || screenDp <= 0) {
            return false;
        }

        // Example: 1800x2000 px at density 2.75 gives a ratio of about 1.11 and a width of about
        // 655 dp, so it counts as expanded.
        double i = height / width;
        // 需要足够窄的逻辑才生效
        return i < 1.5 && width / screenDp > 600;
    }

    /**
     * 切为分体式
     *
     * @param split 是否为分体式终端
     */
    public static void setSplitDevice(boolean split) {
        splitDevice = split;
    }
}
