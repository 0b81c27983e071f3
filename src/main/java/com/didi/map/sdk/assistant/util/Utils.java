package com.didi.map.sdk.assistant.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.spi.SpiLoader;

/** Small helpers of the voice assistant. */
public final class Utils {
    private Utils() {
    }

    /** dp to pixels with the system display density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** True in the passenger app: a passenger-info provider is registered. */
    public static boolean isPsnger() {
        return SpiLoader.getInstance().psngerInfoProvider != null;
    }

    /** The text in quotation marks; empty text stays empty. */
    public static String genContentWithQuotes(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return "\u201C" + content + "\u201D";
    }
}
