/*
 * Decides whether a navigation bar is present and how tall it is, with three separate approaches:
 * key-presence heuristics plus the system navigation_bar_height dimension, a scan of the decor
 * view for its navigationBarBackground child, and a comparison of real and usable display size
 * after vendor gesture-navigation settings are ruled out. Only the dimension-based height is
 * cached, in a static field; the decor-view variant works on a local variable and is never cached.
 */
package com.didi.map.sdk.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class NavigationBarUtils {

    public static int navigationBarHeight;

    public static boolean checkDeviceHasNavigationBar(Context mContext) {

        boolean hasMenuKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // True only when the device reports neither a permanent menu key nor a back key; the
        // non-short-circuit OR evaluates both checks.
        return !(hasMenuKey | hasBackKey);
    }

    public static int getNavigationBarHeight(Context context) {

        // Only a positive height is cached, so on a device without a bar the lookup runs again on
        // every call and returns 0.
        if (navigationBarHeight > 0) {
            return navigationBarHeight;
        }
        if (checkDeviceHasNavigationBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            //获取NavigationBar的高度
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return navigationBarHeight;
    }

    /**
     * Returns 0 until the decor view has been laid out, because getHeight is 0 before layout, or
     * when no child carries the navigationBarBackground resource name.
     */
    public static int getNavigationBarHeight(Activity activity) {
        int navigationBarHeight = 0;
        if (null != activity
                && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            if (decorView != null) {
                int childCount = decorView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = decorView.getChildAt(i);
                    // Children without an id (-1) are skipped, since getResourceEntryName needs a
                    // real resource id.
                    if (childView.getId() != -1) {
                        if (("navigationBarBackground").equals(activity.getResources().getResourceEntryName(childView.getId()))) {
                            navigationBarHeight = childView.getHeight();
                            break;
                        }
                    }
                }
            }


        }
        return navigationBarHeight;
    }

    /**
     * Maps the device brand case-insensitively to the Settings.Global key that brand uses for
     * gesture navigation; an empty or unlisted brand gets the same key as Huawei.
     */
    public static String getNavGestureKeyByBrand() {
        String brand = com.didichuxing.security.safecollector.WsgSecInfo.brand();
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase(RomHelper.HUAWEI)) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase(RomHelper.XIAOMI)) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase(RomHelper.VIVO)) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase(RomHelper.OPPO)) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    public static boolean checkHasNavigationBar(Activity activity) {
        if (null == activity) {
            return false;
        }
        // A non-zero gesture setting means there is no bar, so the metric comparison below is
        // never reached.
        if (Settings.Global.getInt(activity.getContentResolver(), getNavGestureKeyByBrand(), 0) != 0) {
            return false;
        }
        // On EMUI 3.x the minimized-bar flag is read from Settings.System; on other EMUI versions
        // it is read from Settings.Global.
        if (RomHelper.isEMUI()) {
            if (RomHelper.isEMUI3_x()) {
                if (Settings.System.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) != 0) {
                    return false;
                }
            } else if (Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) != 0) {
                return false;
            }
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        /**
         * 获取屏幕的真实尺寸（包括装饰元素，比如状态栏、虚拟按键）
         */
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        /**
         * 采用这个方法将获取屏幕当前的尺寸，状态栏和部分消息也算上了
         */
        DisplayMetrics dmCurrent = new DisplayMetrics();
        display.getMetrics(dmCurrent);

        // Real size includes the bar and current size excludes it, so a positive difference means
        // the bar takes space; for example real height 2340 and usable height 2214 give 126 and
        // true. The width check covers a bar at the side in landscape.
        int alreadyShowHeight = dm.heightPixels - dmCurrent.heightPixels;

        int alreadyShowWidth = dm.widthPixels - dmCurrent.widthPixels;
        return alreadyShowWidth > 0 || alreadyShowHeight > 0;
    }
}
