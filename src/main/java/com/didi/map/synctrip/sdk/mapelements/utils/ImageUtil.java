package com.didi.map.synctrip.sdk.mapelements.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.didi.map.element.draw.utils.MapElementDrawUtils;

/** Image helpers of the trip map elements. */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** Draws the view at its measured size into a bitmap (for a marker icon). */
    public static Bitmap convertViewToBitmap(View view) {
        return MapElementDrawUtils.convertViewToBitmap(view);
    }
}
