/*
 * Sets up a window's status and navigation bars. setStatusBarStyle runs three steps in order, each
 * inside its own try block that swallows any Throwable, so a failing step neither stops the next
 * one nor reaches the caller; oneStatusModeSetting is that same call with a transparent bar.
 */
package com.didi.safety.onesdk.util;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class OneStatusBarUtil {

    public static void setStatusBarStyle(Window window, boolean isBlack, boolean isTransparent) {
        // Build.VERSION_CODES.O is 26, so this block and the icon block below run on the same
        // platforms.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // setSystemUiVisibility replaces all flags, which also clears any light-status-bar
                // flag, so the icon step must come after this one.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (isTransparent) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.setStatusBarColor(Color.WHITE);
                }
            } catch (Throwable e) {
            }
        }

        //判断版本号来控制状态栏字体颜色的变化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                View decorView = window.getDecorView();
                // Reading the flags back keeps the layout flags set above when the
                // light-status-bar bit is added or removed.
                int vis = decorView.getSystemUiVisibility();
                if (isBlack) {
                    if ((vis & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                } else {
                    if ((vis & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                        // The XOR only clears because the check confirms the bit is set; without
                        // the check it would turn dark icons on instead.
                        vis ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                }
                decorView.setSystemUiVisibility(vis);
            } catch (Throwable e) {
            }
        }


        // Runs on every version: a white navigation bar when isBlack, a black one otherwise.
        try {
            if (isBlack) {
                window.setNavigationBarColor(Color.WHITE);
            } else {
                window.setNavigationBarColor(Color.BLACK);
            }
        } catch (Throwable e) {
        }

    }

    /** Paints the status bar of the window in the given color. */
    public static void setStatusBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }

    /** Full-screen detection pages: transparent status bar, dark icons when isBlack. */
    public static void oneStatusModeSetting(Window window, boolean isBlack) {
        setStatusBarStyle(window, isBlack, true);
    }
}
