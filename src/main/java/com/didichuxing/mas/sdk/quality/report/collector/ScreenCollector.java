/*
 * Reports the display size in pixels as "widthxheight", using the context saved by init. Without
 * init, or on any lookup failure, it returns "0x0".
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * @desc 屏幕
 */
@SuppressLint("NewApi")
public class ScreenCollector {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static String getScreenSize() {
        int width = 0;
        int height = 0;
        try {
            DisplayMetrics dm = context.getResources()
                    .getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        } catch (Exception e) {
        }
        return width + "x" + height;
    }
}
