/*
 * Caches the default display's width and height in static fields; whichever getter runs first
 * fills both, and later calls return the cached values without reading the display again.
 */
package com.zenvinia.onecar.utils;

import android.content.Context;
import android.view.WindowManager;

import com.didi.sdk.apm.SystemUtils;

public class UIUtils {

    private static Integer screenWidth;
    private static Integer screenHeight;
    private static Float screenScale;
    private static Integer spareInteger;
    public static int getScreenWidth(Context context) {
        if( screenWidth != null ){
            return screenWidth.intValue();
        }

        // The context is used only on the first call; later calls ignore it, so a size change
        // after caching is not picked up.
        WindowManager manager = (WindowManager) SystemUtils.getSystemService(context,
                Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();

        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if( screenHeight != null ){
            return screenHeight.intValue();
        }

        WindowManager manager = (WindowManager) SystemUtils.getSystemService(context,
                Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();

        return screenHeight;
    }
}
