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

    /**
     * Kinds of block bubble by traffic section type, as the navigation engine sets them: 1
     * accident, 8 traffic control and 9 construction are single events; 2 is several events merged
     * into one (ecology); 3, 4 and 11 to 15 are places along the jam (school, hospital, railway
     * station, bus station, mall, industrial park, market).
     */
    class LableBubbleUtils {

        private LableBubbleUtils() {
        }

        public static boolean isEcologyEvent(int type) {
            return type == 2;
        }

        public static boolean isTrafficSingleEvent(int type) {
            return type == 1 || type == 8 || type == 9;
        }

        public static boolean isPOIEvent(int type) {
            return type == 3 || type == 4 || (type >= 11 && type <= 15);
        }

        /** Display name of a place event; "" for any other type. */
        public static String getPoiEventName(int type) {
            switch (type) {
                case 3:
                    return "学校";
                case 4:
                    return "医院";
                case 11:
                    return "火车站";
                case 12:
                    return "公交站";
                case 13:
                    return "商场";
                case 14:
                    return "产业园";
                case 15:
                    return "市场";
                default:
                    return "";
            }
        }
    }
}
