package com.fennevex.pay.pay.util;

import android.app.Activity;
import android.content.Context;

public class FinPayUtils {

    public static float density;

    /**
     * dp转成px
     * @param context 上下文
     * @param dipValue dp值
     * @return px值
     */
    public static int dipToPx(Context context, float dipValue) {
        // Density is read once and reused; 0 means it has not been read yet. Adding 0.5 rounds: at
        // density 2.75, 3dp is 8.25 + 0.5, which truncates to 8px.
        if (density <= 0.0F) {
            density = context.getResources().getDisplayMetrics().density;
        }

        return (int) (dipValue * density + 0.5D);
    }

    /**
     * 获取当前Activity的名称
     * @param context 上下文
     * @return 当前Activity的名称
     */
    public static String getActivityName(Context context) {
        String name = "";
        // Non-Activity contexts give an empty name.
        if (context instanceof Activity) {
            name = ((Activity)context).getLocalClassName();
        }
        return name;
    }
}
