/*
 * Small helpers: business-id checks against stored preferences, seconds to mm:ss text, and dp/px
 * conversion by screen density.
 */
package com.didi.sdk.numsecurity.utils;

import android.content.Context;

public class NsUtils {

    private final static int SECOND = 1;
    private final static int MINUTE = 60;
    private final static int HOUR = 60 * 60;

    /**
     * 是否为优步渠道
     */
    public static boolean isUber(Context context) {
        String bid = SpUtills.get(SpUtills.KEY_BUSINESS_ID, context);
        // The id comes from SpUtills and is null when unset, which matches none of the codes.
        return "280".equals(bid) || "281".equals(bid) || "328".equals(bid);
    }




    public static boolean isBts(Context context) {
        String bid = SpUtills.get(SpUtills.KEY_BUSINESS_ID, context);
        return "259".equals(bid);
    }

    /**
     * Minutes are not capped at 59. Examples: 45 gives "00:45", 3725 is 62 minutes and 5 seconds
     * and gives "62:05", and zero or a negative value gives "00:00".
     */
    public static String secondToTime(int second) {
        if (second <= 0) {
            return "00:00";
        } else {
            StringBuilder timeStr = new StringBuilder();
            if (second >= 0 && second < MINUTE) {
                timeStr = timeStr.append("00:").append(second(second));
                return timeStr.toString();
            } else if (second >= MINUTE) {
                int minute = second / MINUTE;
                second = second % MINUTE;
                if (minute < 10) {
                    timeStr.append("0").append(minute).append(":");
                } else {
                    timeStr = timeStr.append(minute).append(":");
                }
                timeStr.append(second(second));
                return timeStr.toString();
            }
        }

        return "";
    }

    /**
     * Pads values below 10 with a leading zero, e.g. 7 gives "07".
     */
    public static String second(int second) {
        if (second < 10) {
            return "0" + second;
        } else {
            return "" + second;
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number.
        // Example: density 3 and 11 px give 3.67 + 0.5 = 4.17, cast to 4.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding: density 1.5 and 5 dp give 7.5 + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
