/*
 * Extends label bubble behavior for block bubbles, whose file name also depends on background
 * color and whose size and bitmap come from LableMarkerManager.BlockBubbleParams.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface ILableBlockBubble extends ILableBubble {
    String getMarkerFileName(boolean isDayTime, String markerName, int pos, int backgroundColor);

    int[] getBitmapWh(Context context, int backColor, @NonNull LableMarkerManager.BlockBubbleParams params);

    Bitmap getMarkerBitmap(Context context, int backColor, @NonNull LableMarkerManager.BlockBubbleParams params);
}
