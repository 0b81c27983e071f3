/*
 * Static Android helpers for the route chooser. They convert dp to pixels from the screen density,
 * optionally multiplied by the user's font scale. They also check whether an Activity is gone,
 * test the current map language, check network availability and round the corners of a view's
 * gradient background.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.language.LocaleCodeHolder;

public class CommonUtils {

    /**
     * Adds 0.5 for rounding but returns a float, so the rounding only takes effect once a caller
     * truncates to int; for example 10 dp at density 2.75 gives 28.0.
     */
    public static float dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return dpValue * density + 0.5F;
    }

    public static float dip2pxScaled(Context context, float dpValue) {
        // With no context the dp value comes back unconverted.
        if (context == null) {
            return dpValue;
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            float fontScale = getFontScale(context);
            // Multiplying by fontScale makes sizes follow the system text size setting: 10 dp at
            // density 2 and font scale 1.15 gives 23.5.
            return fontScale * dpValue * density + 0.5F;
        }
    }

    public static float getFontScale(Context context) {
        return context == null ? 1.0F : context.getResources().getConfiguration().fontScale;
    }

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isEnglishLanguage() {
        // Compares with this exact tag, so any other English variant counts as not English.
        return "en-US".equals(LocaleCodeHolder.getInstance().getCurrentLang());
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)SystemUtils.getSystemService(context, "connectivity");
            NetworkInfo networkInfo = SystemUtils.getActiveNetworkInfo(connectivityManager);
            // No active network gives false; otherwise the network's availability flag, not a live
            // connection check, decides the result.
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }

        return false;
    }

    public static void setViewBgDrawableCorner(@NonNull View view, float radiusDp) {
        Drawable background = view.getBackground();
        // Only GradientDrawable backgrounds are changed; any other background, or none, is left as
        // it is.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setCornerRadius(dip2px(view.getContext(), radiusDp));
        }

    }
}
