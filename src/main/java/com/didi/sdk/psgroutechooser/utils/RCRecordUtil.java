/*
 * Keeps one-time display flags and counters for the route chooser in SharedPreferences, with a
 * separate preference file for each concern. Several checks also write, so calling them changes
 * the answer of the next call: isCurrentOrderHasShownDialog records the order it is given, and
 * checkShowSelectedRouteTips marks the order it is given. Writes use apply. Most readers return a
 * fixed default for a null context or an empty key.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

public class RCRecordUtil {

    /**
     * Preference file in which each bubble type keys its own display count.
     */
    private static final String TIPS_SHOWN_TIME = "tips_times";

    /**
     * Preference file holding the single first_show_key flag.
     */
    private static final String PREFERENCE_GUIDE_TIP_SHOWN = "preference_tip_view_fist_show";

    /**
     * Returns true until markPreferenceTipAsShown has stored false, since a missing key defaults
     * to true.
     */
    public static boolean checkPreferenceTipViewFistShow(Context context) {
        SharedPreferences preference = SystemUtils.getSharedPreferences(
                context, PREFERENCE_GUIDE_TIP_SHOWN , 0);
        // 是否第一次弹出，默认是true
        return preference.getBoolean("first_show_key", true);
    }
    public static void markPreferenceTipAsShown(Context context) {
        SharedPreferences preference = SystemUtils.getSharedPreferences(
                context, PREFERENCE_GUIDE_TIP_SHOWN , 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("first_show_key", false);
        editor.apply();
    }

    /**
     * 记录气泡显示次数
     */
    public static void addTipsShowTimes(Context context, String bubbleType) {
        // Reads, increments and writes back, so a type never shown goes from 0 to 1; unlike the
        // check below, it does not guard against a null context or an empty type.
        SharedPreferences preference = SystemUtils.getSharedPreferences(
                context, TIPS_SHOWN_TIME, 0);
        int number = preference.getInt(bubbleType, 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(bubbleType, number + 1);
        editor.apply();
    }

    /**
     * Allows one display per type: true while the stored count is 0, false after a single
     * addTipsShowTimes call, and false for an empty type or null context.
     */
    public static boolean checkShowTipsOrNot(Context context, String bubbleType) {
        if (!TextUtils.isEmpty(bubbleType) && context != null) {

            SharedPreferences preference = SystemUtils.getSharedPreferences(
                    context, TIPS_SHOWN_TIME, 0);
            int number = preference.getInt(bubbleType, 0);
            // 气泡最多显示 1次
            return number < 1;

        } else {
            return false;
        }
    }
    /**
     * 判断当前订单是否展示过弹窗，未展示过则记录当前订单
     */
    public static boolean isCurrentOrderHasShownDialog(Context context, String orderId) {
        // Only the latest order id is kept, so orders A, B, A each return false and overwrite the
        // record, while A, A returns false then true. An empty id or null context reports true,
        // meaning no dialog should be shown.
        String orderIdKey = "hasShownDialogOrderId";
        if (TextUtils.isEmpty(orderId) || context == null) {
            return true;
        }
        SharedPreferences preference = SystemUtils.getSharedPreferences(context, "route_chooser_order_has_shown_dialog", 0);
        String orderId1 = preference.getString(orderIdKey, "");
        if (!TextUtils.isEmpty(orderId1) && orderId1.equals(orderId)) {
            // 已经展示过弹窗
            return true;
        } else {
            // 没有展示过弹窗
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(orderIdKey, orderId);
            editor.apply();
            return false;
        }
    }

    /**
     * @param orderId 用来标记这一单，之后判断本单是否已记录过
     */
    public static boolean checkShowSelectedRouteTips(Context context, String orderId) {
        // Returns the previous flag and sets it, so the first call for an order gives false and
        // later calls give true. Each order adds its own key to this file, and nothing here
        // removes them.
        if (TextUtils.isEmpty(orderId) || context == null) {
            return false;
        }
        SharedPreferences preference = SystemUtils.getSharedPreferences(context, "router_chooser_shared_preferences_common", 0);
        boolean show = preference.getBoolean(orderId, false);
        if (!show) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(orderId, true);
            editor.apply();
        }
        return show;
    }


    /**
     * 不再提醒 已选路 toast 记录
     */
    public static void setClickSelectRouteBtnFlag(Context context, String orderId) {
        if (!TextUtils.isEmpty(orderId) && context != null) {
            SharedPreferences preference = SystemUtils.getSharedPreferences(context, "router_chooser_shared_preferences_click_select_btn", 0);
            boolean value = preference.getBoolean(orderId, false);
            if (!value) {
                SharedPreferences.Editor editor = preference.edit();
                // Clearing before the write leaves only the current order's key, so a flag set for
                // an earlier order reads as false afterwards.
                editor.clear();
                editor.putBoolean(orderId, true);
                editor.apply();
            }
        }
    }
    /**
     * 不再提醒 已选路 toast 判断入口
     */
    public static boolean isClickSelectRouteBtnInCurrentOrder(Context context, String orderId) {
        // An empty order id or null context reports true, the same as an order whose flag is
        // already set.
        if (!TextUtils.isEmpty(orderId) && context != null) {
            SharedPreferences preference = SystemUtils.getSharedPreferences(context, "router_chooser_shared_preferences_click_select_btn", 0);
            return preference.getBoolean(orderId, false);
        }
        return true;
    }

    /**
     * 弹窗处 不再提醒
     */
    public static void setNotShowDialogAgainFlag(Context context, String flagKey) {
        // Unlike the reader below, there is no check for a null context or an empty key.
        SharedPreferences preference = SystemUtils.getSharedPreferences(context, "route_chooser_not_show_dialog_again", 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(flagKey, true);
        editor.apply();
    }
    /**
     * 查询是否 不再提醒 判断入口
     */
    public static boolean getNotShowDialogAgainFlag(Context context, String flagKey) {
        // Defaults to false, for empty keys and a null context as well as unset keys.
        if (!TextUtils.isEmpty(flagKey) && context != null) {
            SharedPreferences preference = SystemUtils.getSharedPreferences(context, "route_chooser_not_show_dialog_again", 0);
            return preference.getBoolean(flagKey, false);
        }
        return false;
    }
}
