/*
 * Converts dp to pixels and reports screen and window sizes in pixels. It reads either the
 * application-wide metrics from AssetResourcesHelper or the metrics of a given activity. Its
 * methods return 0 rather than fail when no metrics or display can be read, so callers must treat
 * 0 as unknown.
 */
package com.didichuxing.publicservice.resourcecontrol.utils;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.fragment.app.FragmentActivity;

public class AssetWindowUtil {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        new DisplayMetrics();
        DisplayMetrics widthMetrics = AssetResourcesHelper.getDisplayMetrics2();
        if (widthMetrics != null) {
            int windowWidth = widthMetrics.widthPixels;
        }
        new DisplayMetrics();
        DisplayMetrics heightMetrics = AssetResourcesHelper.getDisplayMetrics2();
        if (heightMetrics != null) {
            int windowHeight = heightMetrics.heightPixels;
        }
        new DisplayMetrics();
        AssetResourcesHelper.getDisplayMetrics2();
    }

    /**
     * Rounds to nearest by adding 0.5 before the int cast: 10 dp at density 2.75 gives 27.5 + 0.5
     * = 28 px. Without application metrics it returns 0.
     */
    public static int dpToPx(float dp) {
        return AssetResourcesHelper.getDisplayMetrics2() != null
                ? (int) (dp * AssetResourcesHelper.getDisplayMetrics2().density + 0.5f) : 0;
    }

    /**
     * Gives the full physical display height from getRealSize, which includes the system bar
     * areas. Any exception, including one from a null activity, yields 0.
     */
    public static int getRealHeight(FragmentActivity activity) {
        int realHeight;
        try {
            Point point = new Point();
            Display disPlay = activity.getWindowManager().getDefaultDisplay();
            disPlay.getRealSize(point);
            realHeight = point.y;
        } catch (Exception e) {
            realHeight = 0;
        }
        return realHeight;
    }

    /**
     * Width counterpart of getRealHeight, with the same 0 on any exception.
     */
    public static int getRealWidth(FragmentActivity activity) {
        int realWidth;
        try {
            Point point = new Point();
            Display disPlay = activity.getWindowManager().getDefaultDisplay();
            disPlay.getRealSize(point);
            realWidth = point.x;
        } catch (Exception e) {
            realWidth = 0;
        }
        return realWidth;
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    /** Width of the activity's window in pixels; the display's when the activity is null. */
    public static int getScreenWidth(android.app.Activity activity) {
        DisplayMetrics m = activity != null ? activity.getResources().getDisplayMetrics() : AssetResourcesHelper.getDisplayMetrics2();
        return m == null ? 0 : m.widthPixels;
    }

    /**
     * Height counterpart of getScreenWidth: it uses the activity's resource metrics when given an
     * activity, else the application's, and returns 0 when neither is available.
     */
    public static int getScreenHeight(android.app.Activity activity) {
        DisplayMetrics m = activity != null ? activity.getResources().getDisplayMetrics() : AssetResourcesHelper.getDisplayMetrics2();
        return m == null ? 0 : m.heightPixels;
    }
}
