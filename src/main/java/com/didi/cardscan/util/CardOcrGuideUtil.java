/*
 * Computes a rectangle inset by fixed ratios of the given size, symmetric on both axes; e.g.
 * 1080×1920 gives left 58, top 555, right 1022, bottom 1365.
 */
package com.didi.cardscan.util;

import android.graphics.Rect;

public class CardOcrGuideUtil {
    private static float topRatio;
    private static float leftRatio;

    public static Rect getGuideRect(int width, int height){
        // Ratios start at zero and are set on the first call.
        if (topRatio == 0 || leftRatio == 0) {
            topRatio = 0.2890625F;
            leftRatio = 0.054166667F;
        }

        Rect rect = new Rect();
        int left = (int) (leftRatio * width);
        int top = (int) (topRatio * height);
        rect.left = left;
        rect.top = top;
        rect.right = width - left;
        rect.bottom = height - top;

        return rect;
    }
}
