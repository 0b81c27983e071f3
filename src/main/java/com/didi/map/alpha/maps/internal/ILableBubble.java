package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A label bubble on a route.
 */
public interface ILableBubble {

    String getIconFileName(boolean isNight, String markerName);

    String getMarkerFileName(boolean isNight, String markerName, int pos);

    int getTextColor(boolean isNight, String markerName);

    default Bitmap getMarkerBitmap(Context context, String content, int idx, String routeName, String selected, boolean isVertical, int picCount, boolean requestScreenBitmap) {
        return null;
    }

    default Bitmap getMarkerBitmap(Context context, String markerName, int backColor, String iconFileName, String markerText, boolean isNight, int iconSize) {
        return null;
    }
}
