/*
 * Switches an activity window into and out of immersive fullscreen and detects display cutouts.
 * openFullScreenModel sets FLAG_FULLSCREEN, hands the window attributes to a_2.s on API 28 and up
 * before writing them back, then ORs immersive system-UI flags onto the decor view;
 * exitFullScreenModel clears the flag, resets visibility to 0 and hands the attributes to a_2.C.
 * Cutouts are found either by manufacturer dispatch into UnderPCutoutUtils (API 26 and up) or from
 * the DisplayCutout in window insets (API 28 and up). The screen width and the found cutout rect
 * are cached in static fields shared by all callers.
 */
package com.didi.map.sdk.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.bumptech.glide.load.resource.a_2;
import com.didi.map.sdk.fullscreen.listener.CheckCutoutListener;
import com.didi.map.sdk.fullscreen.listener.GetPCutoutRectListener;
import com.didi.sdk.apm.SystemUtils;

public class FullscreenUtils {

    /**
     * Cached width in pixels; 0 means not yet measured, and once set it is never refreshed, so
     * after a rotation it still holds the first measurement.
     */
    public static int screenWidth;
    /**
     * Cutout rect last found by cutoutOverP; while non-null, later cutoutOverP calls answer from
     * it at once without reading insets again.
     */
    public static Rect cutoutRect;

    public static void openFullScreenModel(Activity activity, boolean displayHideNavigation) {
        if (activity == null) {
            return;
        }
        openFullScreenModel(activity.getWindow(), displayHideNavigation);
    }

    public static void openFullScreenModel(Window window, boolean displayHideNavigation) {
        int sdk = Build.VERSION.SDK_INT;
        if (null == window || window.getDecorView() == null) {
            return;
        }
        // Passing the same value as both flags and mask sets only the fullscreen bit and leaves
        // the other window flags as they are.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The attributes are read, passed to a_2.s and written back with setAttributes, because
        // edits to the LayoutParams object take effect only once they are reapplied to the window.
        if (sdk >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            a_2.s(lp);
            window.setAttributes(lp);
        }
        hideSystemUI(window.getDecorView(), displayHideNavigation);
    }

    /**
     * Builds a layout-stable fullscreen flag set, adds the two hide-navigation flags only when
     * asked, and always adds IMMERSIVE_STICKY.
     */
    public static void hideSystemUI(View decorView, boolean displayHideNavigation) {
        if (null == decorView) {
            return;
        }
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (displayHideNavigation) {
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int visibility = decorView.getSystemUiVisibility();
        // ORing with the current visibility means this call only ever adds flags and never clears
        // ones set elsewhere.
        decorView.setSystemUiVisibility(visibility | uiOptions);

    }

    public static void exitFullScreenModel(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        exitFullScreenModel(activity.getWindow());
    }

    public static void exitFullScreenModel(Window window) {
        int sdk = Build.VERSION.SDK_INT;
        if (null == window) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Zero clears every system-UI flag on the decor view, including any that hideSystemUI did
        // not set.
        window.getDecorView().setSystemUiVisibility(0);
        if (sdk >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            a_2.C(lp);
            window.setAttributes(lp);
        }
    }

    /**
     * Only the first successful call queries the WindowManager; later calls return the cached
     * width and ignore the given context.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        }
        WindowManager windowManager = (WindowManager) SystemUtils.getSystemService(context, Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        return screenWidth;
    }

    /**
     * The result is delivered synchronously through the listener; with a null listener nothing
     * happens, and below API 26 the answer is always false. The activity is dereferenced only in
     * the Xiaomi and Huawei branches, where its window is needed.
     */
    public static void checkCutout(final Activity activity, final boolean addFlag,
                                   CheckCutoutListener listener) {
        if (listener == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            listener.onCheckCutoutResult(false);
            return;
        }
        String manufacturer = RomHelper.getManufacturer();
        // RomHelper lowercases the manufacturer, so it matches the lowercase constants; an empty
        // or unlisted manufacturer falls to the default and reports false.
        switch (manufacturer) {
            case RomHelper.XIAOMI:
                listener.onCheckCutoutResult(UnderPCutoutUtils.getXiaomiHasCutout(activity,
                        activity.getWindow(),
                        addFlag));
                break;
            case RomHelper.OPPO:
                listener.onCheckCutoutResult(UnderPCutoutUtils.getOppoHasCutout(activity));
                break;
            case RomHelper.VIVO:
                listener.onCheckCutoutResult(UnderPCutoutUtils.getVivoHasCutout(activity));
                break;
            case RomHelper.HUAWEI:
                listener.onCheckCutoutResult(UnderPCutoutUtils.getHuaweiHasCutout(activity,
                        activity.getWindow(),
                        addFlag));
                break;
            case RomHelper.SAMSUNG:
                listener.onCheckCutoutResult(UnderPCutoutUtils.getSamSungHasCutout(activity));
                break;
            default:
                listener.onCheckCutoutResult(false);
                break;
        }
    }

    public static boolean cutoutUnderP(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Uses the activity's own window and always passes addFlag as true.
        return cutoutUnderP(activity, activity.getWindow(), true);
    }

    /**
     * 判断是否是刘海屏
     *
     * @param addFlag 是否添加flag（华为，小米需要添加flag才能判断）
     */
    public static boolean cutoutUnderP(Context context, Window window, boolean addFlag) {
        if (context == null || window == null) {
            return false;
        }
        // Below API 26 this reports false whatever the manufacturer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        String manufacturer = RomHelper.getManufacturer();
        switch (manufacturer) {
            case RomHelper.XIAOMI:
                return UnderPCutoutUtils.getXiaomiHasCutout(context, window, addFlag);
            case RomHelper.OPPO:
                return UnderPCutoutUtils.getOppoHasCutout(context);
            case RomHelper.VIVO:
                return UnderPCutoutUtils.getVivoHasCutout(context);
            case RomHelper.HUAWEI:
                return UnderPCutoutUtils.getHuaweiHasCutout(context, window, addFlag);
            case RomHelper.SAMSUNG:
                return UnderPCutoutUtils.getSamSungHasCutout(context);
            default:
                return false;
        }
    }

    /**
     * Returns the cached rect at once when present; otherwise, only on API 28 and up, installs an
     * insets listener on the root view, so below API 28 the listener is never called. The callback
     * can fire on every insets dispatch, not just once.
     */
    public static void cutoutOverP(Activity activity, final GetPCutoutRectListener listener) {
        if (cutoutRect != null) {
            listener.onGetPCutoutRect(cutoutRect);
            return;
        }
        View decorView = activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // getRootView climbs from the content view to the top view of the window hierarchy, which
        // receives the window insets.
        View rootView = decorView.getRootView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        cutoutRect = null;
                    } else if (cutout.getBoundingRects() == null
                            || cutout.getBoundingRects().size() <= 0) {
                        cutoutRect = null;
                    } else {
                        // Picks the first bounding rect whose top is 0, touching the top edge;
                        // rects with another top set the cache to null and the loop goes on. With
                        // rects whose tops are 1800 then 0, the second is chosen.
                        for (Rect rect : cutout.getBoundingRects()) {
                            rect.toString();
                            if (rect.top == 0) {
                                cutoutRect = rect;
                                break;
                            } else {
                                cutoutRect = null;
                            }
                        }
                    }
                    listener.onGetPCutoutRect(cutoutRect);
                    // Passing the insets on to the view's default handling keeps normal inset
                    // processing for the layout.
                    return view.onApplyWindowInsets(insets);
                }
            });
        }
    }
}
