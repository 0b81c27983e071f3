/*
 * Reads screen and status bar heights and converts dp to pixels using IPCallCore's context,
 * returning 0 when that context is missing; the status bar height is kept in a static field after
 * the first non-zero lookup.
 */
package com.garvidor.didi.ipcall.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.garvidor.didi.ipcall.manager.IPCallCore;

/**
 * 获取屏幕窗口信息
 */

public class WindowUtil {

    private static int statusBarHeight;

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        if (IPCallCore.getInstance().getContext() == null) {
            return 0;
        }
        DisplayMetrics dm = IPCallCore.getInstance().getContext().getResources().getDisplayMetrics();
        if (dm == null) {
            return 0;
        }
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        if (IPCallCore.getInstance().getContext() == null) {
            return 0;
        }
        // 0 means not cached, so a missing or zero-sized resource is looked up again on each call.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        int resourceId = IPCallCore.getInstance().getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = IPCallCore.getInstance().getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int dpToPx(float dpValue) {
        if (IPCallCore.getInstance().getContext() == null) {
            return 0;
        }
        float scale = IPCallCore.getInstance().getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据设置的density属性来将dp转换成px
     */
    public static float scaleDimension(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Unlike dpToPx, the 0.5 is not truncated away, so 10 dp at density 1.5 returns 15.5;
        // context must be non-null.
        return scale * dpValue + 0.5f;
    }
}
