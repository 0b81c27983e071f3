/*
 * Click debouncer built on one static timestamp that every caller in the process shares.
 */
package com.kf.universal.pay.biz.util;

public class Utils {
    private static long lastClickTime;
    /**
     * 事件间隔
     */
    private static long intervalMillis = 400;

    /**
     * 判断指定间隔内是否是重复点击
     * @return true:是重复点击， false:不是重复点击
     */
    public static boolean isRapidClick() {
        boolean flag = false;
        final long curClickTime = System.currentTimeMillis();
        final long timeDelta = curClickTime - lastClickTime;
        // A rapid click leaves lastClickTime unchanged, so the 400 ms window counts from the last
        // accepted click: clicks at 0, 300 and 450 ms give false, true and false, and a zero or
        // negative delta counts as not rapid.
        if ((0 < timeDelta) && (timeDelta < intervalMillis)) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
            flag = false;
        }
        return flag;
    }

}
