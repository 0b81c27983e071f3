/*
 * Stateless helpers for converting dp to pixels and for checking colour strings of the form
 * #RRGGBB.
 */
package com.didi.map.businessview.sdk.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static float dp2px(int dp) {
        // Uses the system-wide display density rather than a Context's, so for example 8 dp at a
        // density of 3.0 gives 24.0f.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (float) dp * dm.density;
    }

    public static boolean isLegalColorValue(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        // The anchors require # followed by exactly six hex digits in either case. "#1A2b3C"
        // passes; "#FFF", "#FF00FF00", null and empty strings return false.
        Pattern pattern = Pattern.compile("^#([0-9a-fA-F]{6})$");
        Matcher matcher = pattern.matcher(color);
        return matcher.find();
    }
}
