/*
 * Screen metrics read once in the static initializer from the application's resources: pixel size,
 * density, default-display rotation and scale factors against a 1080x1800 base. Values are not
 * refreshed afterwards, so a later rotation or size change leaves them stale. getScreenSize reads
 * the pixel size again on each call.
 */
package com.zenvinia.driver.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.driver.app.BaseApplication;

public final class WindowUtil {
    private static final String TAG = "WindowUtil";
    /**
     * Stays 1.0 when no display metrics are available.
     */
    private static float density = 1.0f;
    private static float heightScale;
    private static float ratioScale;
    private static int rotation;
    private static float widthScale;

    private WindowUtil() {
    }

    static {
        // Runs once at class load and needs the application to exist already; a null application
        // makes class initialization fail.
        initScale();
        loadDensity();
        initRotation();
    }

    public static String getScreenSize() {
        return getScreenWidth() + "*" + getScreenHeight();
    }

    private static int getScreenWidth() {
        DisplayMetrics displayMetrics = BaseApplication.getApplication().getResources().getDisplayMetrics();
        // Missing display metrics give 0, and initScale then leaves every scale at 0.
        return displayMetrics == null ? 0 : displayMetrics.widthPixels;
    }

    private static int getScreenHeight() {
        DisplayMetrics displayMetrics = BaseApplication.getApplication().getResources().getDisplayMetrics();
        return displayMetrics == null ? 0 : displayMetrics.heightPixels;
    }

    private static void loadDensity() {
        DisplayMetrics displayMetrics = BaseApplication.getApplication().getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            density = displayMetrics.density;
        }
    }

    private static void initScale() {
        int widthBase;
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        if (screenWidth != 0) {
            if (screenHeight != 0) {
                // Portrait, including square screens, uses a 1080x1800 base and landscape
                // 1800x1080.
                int heightBase = screenWidth <= screenHeight ? 1800 : 1080;
                float width = (float) screenWidth;
                if (screenWidth > screenHeight) {
                    widthBase = 1800;
                } else {
                    widthBase = 1080;
                }
                widthScale = width / ((float) widthBase);
                heightScale = ((float) screenHeight) / ((float) heightBase);
                // 1.6666666 matches the base height-to-width ratio. A 1080x2340 screen has ratio
                // 2.17, so ratioScale takes widthScale 1.0 rather than heightScale 1.3.
                if ((((float) screenHeight) / width) >= 1.6666666f) {
                    ratioScale = widthScale;
                } else {
                    ratioScale = heightScale;
                }
            }
        }
    }

    private static void initRotation() {
        rotation = ((WindowManager) SystemUtils.a(BaseApplication.getApplication(), "window")).getDefaultDisplay().getRotation();
    }
}
