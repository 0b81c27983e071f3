/*
 * Numeric helpers for the map, covering a maximum zoom constant, bounding boxes in millionths of a
 * degree, zoom-to-scale conversion and color alpha scaling.
 */
package com.didi.hawaii.mapsdkv2.common;

import android.graphics.Color;
import android.graphics.Rect;

import com.didi.map.outer.model.LatLng;

public final class MathsUtils {
    public static final int ZERO = 0;
    public static final double MAX_ZOOM;
    public static final double LN_2;

    static {

        LN_2 = Math.log(2d);
        double LN_4 = Math.log(4d);
        double MAP_LEVEL_MAX = 22d;
        // This works out to 22 - ln4/ln2 = 22 - 2 = 20, up to floating rounding.
        MAX_ZOOM = MAP_LEVEL_MAX - LN_4 / LN_2;
    }

    public static Rect getBounds(LatLng[] points, int startIndex, int endIndex) {
        // A null or empty array gives a zero Rect. Otherwise only indexes startIndex to endIndex -
        // 1 are read, and an empty range leaves the Integer extremes in the Rect. top takes the
        // largest latitude and bottom the smallest.
        if (points != null && points.length != 0) {
            int left = Integer.MAX_VALUE;
            int top = Integer.MIN_VALUE;
            int right = Integer.MIN_VALUE;
            int bottom = Integer.MAX_VALUE;
            for (int i = startIndex; i < endIndex; i++) {
                LatLng latLng = points[i];
                double lng = latLng.longitude;
                int latE6 = (int) (latLng.latitude * 1e6);
                int lngE6 = (int) (lng * 1e6);
                if (latE6 > top) {
                    top = latE6;
                }
                if (latE6 < bottom) {
                    bottom = latE6;
                }
                if (lngE6 > right) {
                    right = lngE6;
                }
                if (lngE6 < left) {
                    left = lngE6;
                }
            }
            return new Rect(left, top, right, bottom);
        } else {
            return new Rect(0, 0, 0, 0);
        }

    }

    public static double zoomToScale(double zoom) {
        double MAP_LEVEL_BORDER = 4d;
        double MAP_LEVEL_MAX = 22d;
        // Scale halves with each level below 22, so zoom 22 gives 4, zoom 21 gives 2 and zoom 20
        // gives 1.
        return MAP_LEVEL_BORDER / Math.pow(2d, (MAP_LEVEL_MAX - zoom));
    }

    public static int scaleColorAlpha(float factor, int originColor) {
        // Only alpha changes and the result is truncated, e.g. factor 0.5 on alpha 255 gives 127.
        float origin = factor * Color.alpha(originColor) / 255f;
        int modAlpha = (int) (origin * 255f);
        return Color.argb(modAlpha, Color.red(originColor), Color.green(originColor), Color.blue(originColor));
    }

}
