/*
 * Returns the width set through setWidthPixels when it is positive. Otherwise it logs and returns
 * the display width from resources on every call, without storing it, so zero or a negative value
 * means unset.
 */
package com.didi.unifylogin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class LoginDisplayMetrics {

    private static int cachedWidth;

    public static int getWidthPixels(Context context){
        if(cachedWidth <= 0) {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            LoginLog.log("LoginDisplayMetrics getWidthPixels:" + metrics.widthPixels);
            return metrics.widthPixels;
        }else{
            return cachedWidth;
        }
    }

    public static void setWidthPixels(int width){
        LoginDisplayMetrics.cachedWidth = width;
    }
}
